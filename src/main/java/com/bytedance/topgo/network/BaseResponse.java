package com.bytedance.topgo.network;

/**
 * The envelope of every API answer: code 0 is success and data holds the result; otherwise
 * message is shown as action ("logout", "alert", "toast") says.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public String action;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message=" + message + ", action=" + action + ", data=" + data + "}";
    }
}
