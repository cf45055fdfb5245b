/*
 * Turns any Throwable into a message string for the user. For a Retrofit HttpException,
 * getErrorMessage reads the status code through getHttpStatusCode, reads the error body, and picks
 * a message by code. Any other error is classified by its type and by the text of its message. An
 * exception raised while doing this is caught, and its own message is returned.
 */
package com.syrator.traveller.tBox.eHandler;

import android.util.Log;

import com.syrator.traveller.dt.models.errM;
import com.syrator.traveller.tBox.exten.strExten;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class errorHandlingCntrl {

    public static String getErrorMessage(Throwable e) {

        String msg = "";

        try {
            if (e instanceof HttpException) {
                String message = "خطای نا مشخص در ارتباط با سرور";
                String errorBody = ((HttpException) e).response().errorBody().string();
                String timeoutMessage = "عدم دریافت پاسخ از سرور در زمان مشخص";
                int code = getHttpStatusCode(e);
                // Codes 500 and 404 try to use the server's JSON message. Code 408 maps straight
                // to the timeout text. Any other code uses the timeout text only when the body
                // contains "timed".
                switch (code) {
                    case 500:
                    case 404:
                        try {
                            // If parsing fails, gives null, or finds an empty or null message, the
                            // exception is swallowed and the generic text in message is kept.
                            errM error = new Gson().fromJson(errorBody, errM.class);
                            if (!error.message.equals("")){
                                message = error.message;
                            }
                        }catch (Exception ignored){
                        }
                        msg = message;
                        break;
                    case 408:
                        msg = timeoutMessage;
                        break;
                    default:
                        if (errorBody != null && errorBody.contains("timed")) {
                            msg = timeoutMessage;
                        } else {
                            msg = message;
                        }
                        break;
                }

            } else {
                // A null or empty message falls back to the generic text, so the checks below
                // never see null.
                msg = strExten.defaultIfEmpty(e.getMessage(), " خطای نا مشخص در ارتباط با سرور");
                // The checks run in order, so text with both words goes to the connection branch;
                // for example, "failed to connect: timed out" is matched here, not as a timeout.
                if (msg.toLowerCase().contains("connect") || e instanceof ConnectException){
                    msg = "ارتباط با سرور برقرار نشد، اتصال اینترنت دستگاه خود را بررسی نمایید";
                }
                else if (msg.toLowerCase().contains("timed") || e instanceof TimeoutException || e instanceof SocketTimeoutException ){
                    msg = "عدم دریافت پاسخ از سرور در زمان مشخص";
                }
                else if (msg.toLowerCase().contains("json") ){
                    msg = "خطا در پردازش اطلاعات";
                }
                // a csException keeps its own message (or the default above)
                else if (!(e instanceof csException)){
                    msg = "خطای نا مشخص در ارتباط با سرور";
                }
            }
        } catch (Exception ex) {
            if (ex == null) {
                msg = "خطای نا مشخص در ارتباط با سرور";
            } else {

                Log.e("traveller_error", e.getMessage());
                // In this case the result is the internal exception's message, not one of the
                // fixed texts.
                msg = ex.getMessage();
            }
        }
        return msg;
    }

    /**
     * Returns 0 for anything that is not an HttpException.
     */
    public static int getHttpStatusCode(Throwable e) {
        int code = 0;
        if (e instanceof HttpException) {
            code = ((HttpException) e).response().code();
        }
        return code;
    }

}
