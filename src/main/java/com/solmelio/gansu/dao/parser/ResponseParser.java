/*
 * Turns JSON text into version-update or splash-ad response objects through one generic helper,
 * which marks any object that parsing yields as successful.
 */
package com.solmelio.gansu.dao.parser;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.transfer.request.JsonUtils;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResponseParser {
    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, VersionUpdateResult.class);
    }

    public static SplashADResult parseSplashAd(String json) { return parse(json, SplashADResult.class); }

    /**
     * A null from JsonUtils.fromJson comes back as null, so callers must check for it. A non-null
     * result gets _success set to true whatever fields the JSON carried.
     */
    private static <T extends CommonResponse> T parse(String json, Class<T> type) {
        T result = JsonUtils.fromJson(json, type);
        if (result != null) result._success = true;
        return result;
    }
}
