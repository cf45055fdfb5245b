/* Stand-in for Crashlytics Answers' sign-up event (an online analytics service). */
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
}
