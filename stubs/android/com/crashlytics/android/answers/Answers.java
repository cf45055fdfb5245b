/*
 * Stand-in for Crashlytics Answers (an online analytics service): it records the events it is
 * given and sends nothing anywhere.
 */
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();
    private final List<AnswersEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void logCustom(CustomEvent event) {
        events.add(event);
    }

    public synchronized void logLogin(LoginEvent event) {
        events.add(event);
    }

    public synchronized void logSignUp(SignUpEvent event) {
        events.add(event);
    }

    public synchronized List<AnswersEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
