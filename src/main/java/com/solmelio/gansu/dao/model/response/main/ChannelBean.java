/*
 * One channel entry holding id, code and name strings.
 */
package com.solmelio.gansu.dao.model.response.main;

public class ChannelBean {
    public String id, code, name;
}
