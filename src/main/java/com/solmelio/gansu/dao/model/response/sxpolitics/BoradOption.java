package com.solmelio.gansu.dao.model.response.sxpolitics;

/**
 * One entry of a board look-up list: a domain, leader, department or type.
 */
public class BoradOption {
    public String id, name;
}
