package com.solmelio.gansu.common.transfer.request;

/**
 * The server address that relative request paths are resolved against.
 */
public class NetConfig {
    private final String baseUrl;

    public NetConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
