/*
 * Shared envelope for server JSON replies, with a success flag, a code, a message and a typed data
 * payload.
 */
package com.solmelio.gansu.common.base;

public class CommonResponse<T> {
    public boolean _success;
    public int code;
    public String message;
    public T data;

    public void set_success(boolean success) { _success = success; }
}
