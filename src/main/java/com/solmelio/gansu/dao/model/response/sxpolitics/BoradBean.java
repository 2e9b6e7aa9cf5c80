/*
 * One board item with id, title, content and type strings.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

public class BoradBean {
    public String id, title, content, type;
}
