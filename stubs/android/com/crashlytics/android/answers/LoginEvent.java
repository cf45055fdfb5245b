/* Stand-in for Crashlytics Answers' login event (an online analytics service). */
package com.crashlytics.android.answers;

public class LoginEvent extends AnswersEvent<LoginEvent> {
}
