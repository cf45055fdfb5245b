/*
 * Checked exception with the standard constructors; jsonBakCntrlImpl throws it for missing keys,
 * and getErrorMessage keeps its message.
 */
package com.syrator.traveller.tBox.eHandler;

public class csException extends Exception {

    public csException(){

    }

    public csException(String message) {
        super(message);
    }

    public csException(String message, Throwable cause) {
        super(message, cause);
    }

    public csException(Throwable cause) {
        super(cause);
    }

}
