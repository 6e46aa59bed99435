package com.bytedance.topgo.network.error;

/** A non-zero answer of the API, or an HTTP error as code 21020000 + status. */
public class ActionError extends Exception {
    public int errorCode;
    public String errorMessage;
    public String action;

    public ActionError(int errorCode, String errorMessage, String action) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.action = action;
    }
}
