/*
 * Base for request parameter classes: subclasses put entries into one mutable map that getMap
 * exposes.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    protected final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() { return map; }
}
