/*
 * One splash ad item: a media path and a url.
 */
package com.solmelio.gansu.dao.model.response.main;

public class SplashADBean {
    private String path, url;

    public String getPath() { return path; }
    public String getUrl() { return url; }
}
