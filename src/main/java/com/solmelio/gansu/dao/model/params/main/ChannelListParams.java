/*
 * Channel list parameters: keeps the JSON path as a field and puts the channel code into the
 * shared map under "code".
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class ChannelListParams extends CommonParams {
    private final String jsonPath;

    public ChannelListParams(String jsonPath, String code) {
        this.jsonPath = jsonPath;
        map.put("code", code);
    }

    public String getJsonPath() { return jsonPath; }
}
