/*
 * Singleton that records in preferences that the guide was shown; the key appends the version
 * name, so each version starts unmarked.
 */
package com.solmelio.gansu.core.utils;

import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.utils.AppUtils;
import com.solmelio.gansu.common.utils.PreferenceUtils;

public class GuideManager {
    private static final GuideManager INSTANCE = new GuideManager();

    public static GuideManager getInstance() { return INSTANCE; }

    public void markShown() {
        BaseApplication app = BaseApplication.instance();
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL" + AppUtils.getVersionName(app), true);
    }
}
