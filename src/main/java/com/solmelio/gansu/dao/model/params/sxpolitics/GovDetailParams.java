/*
 * Stores the id in the shared map under "id", and getId reads it back from there.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {
    public GovDetailParams(String id) {
        map.put("id", id);
    }

    public String getId() { return (String) map.get("id"); }
}
