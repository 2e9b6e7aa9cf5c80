/*
 * Holds a lazily created NetConfig for the main server plus a shared site info result.
 */
package com.solmelio.gansu.dao.config;

import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;

public class ConfigManager {
    private static NetConfig mainNetConfig;
    public static RequestSiteInfoResult siteInfo;

    public static synchronized NetConfig initMainServiceProvider() {
        // Created on the first call; later calls return the same instance under the class lock.
        if (mainNetConfig == null) mainNetConfig = new NetConfig(AppConstants.MAIN_SERVER);
        return mainNetConfig;
    }
}
