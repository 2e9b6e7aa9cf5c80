package com.solmelio.gansu.dao.model.response.sxpolitics;

/**
 * A message on the board.
 */
public class BoradBean {
    public String id, title, content, type;
}
