package com.solmelio.gansu.common.http.request.params;

/**
 * One named request value: text, a File to upload or save to, or a download listener.
 */
public class RequestParam {
    public final String name;
    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
