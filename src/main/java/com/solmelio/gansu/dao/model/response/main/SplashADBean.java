package com.solmelio.gansu.dao.model.response.main;

/**
 * One ad picture or video: where its file is, and the page a tap opens.
 */
public class SplashADBean {
    private String path, url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
