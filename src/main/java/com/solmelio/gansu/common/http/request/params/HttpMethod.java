/*
 * Request kinds that TransferRequest switches on when it builds and sends a call.
 */
package com.solmelio.gansu.common.http.request.params;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
