/*
 * Carries the version update JSON URL as a field outside the param map, which stays empty.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class VersionUpdateParams extends CommonParams {
    private final String jsonUrl;

    public VersionUpdateParams(String jsonUrl) { this.jsonUrl = jsonUrl; }
    public String getJsonUrl() { return jsonUrl; }
}
