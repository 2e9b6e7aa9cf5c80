package com.solmelio.gansu.common.base;

/**
 * The portal's answer: the success flag, its code and message, and the payload of type T.
 */
public class CommonResponse<T> {
    public boolean _success;
    public int code;
    public String message;
    public T data;

    public void set_success(boolean success) {
        _success = success;
    }
}
