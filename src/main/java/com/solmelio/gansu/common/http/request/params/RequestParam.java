/*
 * Immutable name-value pair; TransferRequest treats File and DownloadListener values specially.
 */
package com.solmelio.gansu.common.http.request.params;

public class RequestParam {
    public final String name;
    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
