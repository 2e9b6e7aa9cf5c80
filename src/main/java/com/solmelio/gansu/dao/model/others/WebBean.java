/*
 * Immutable type, title and url triple, Serializable so it can be put into an Intent or Bundle.
 */
package com.solmelio.gansu.dao.model.others;

import java.io.Serializable;

public class WebBean implements Serializable {
    public final int type;
    public final String title;
    public final String url;

    public WebBean(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }
}
