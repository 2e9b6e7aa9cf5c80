/*
 * An id and name pair, returned as lists in several replies.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

public class BoradOption {
    public String id, name;
}
