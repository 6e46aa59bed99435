package com.bytedance.topgo.base.otp;

/** Thrown when no code can be made for an account (no such account, bad secret or algorithm). */
public class OtpSourceException extends Exception {
    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
