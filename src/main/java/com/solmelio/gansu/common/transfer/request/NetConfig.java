/*
 * Holds the base URL that relative request urls are appended to.
 */
package com.solmelio.gansu.common.transfer.request;

public class NetConfig {
    private final String baseUrl;

    public NetConfig(String baseUrl) { this.baseUrl = baseUrl; }
    public String getBaseUrl() { return baseUrl; }
}
