/*
 * Site info reply adding a read-only id to the untyped CommonResponse fields.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class RequestSiteInfoResult extends CommonResponse {
    private String id;

    public String getId() { return id; }
}
