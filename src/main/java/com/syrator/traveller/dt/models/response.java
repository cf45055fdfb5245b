/*
 * Generic result wrapper holding a success flag, a message and a typed value. Constructors cover a
 * bare value (success), a flag with an optional message and value, and an Exception (failure
 * carrying its message). throwIfFailed turns a failed result into a thrown csException.
 */
package com.syrator.traveller.dt.models;

import com.syrator.traveller.tBox.eHandler.csException;

public class response<ValType> {
    private String message;
    private ValType value;
    private boolean success;

    public response(boolean success, String message, ValType value) {
        this.success=success;
        this.message=message;
        this.value=value;
    }

    public response(ValType value) {
        setSuccess(true);
        setValue(value);
    }

    public void setValue(ValType value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess(){
        return this.success;
    }

    public String getMessage(){
        return this.message;
    }

    public ValType getValue(){
        return this.value;
    }

    public response(boolean success, String message) {
        this.success=success;
        this.message=message;
    }

    public response(boolean success) {
        this.success=success;
    }

    public response(Exception e){
        setSuccess(false);
        // The message is whatever e.getMessage() returns; value stays null.
        setMessage(e.getMessage());
    }

    public response(){
        // Success is set explicitly here, since the boolean field would otherwise default to
        // false; message and value stay null.
        success=true;
    }

    public void throwIfFailed() throws Exception {
        // Throws only when success is false, carrying the stored message; the value is never
        // examined.
        if(!isSuccess())
            throw new csException(getMessage());
    }
}
