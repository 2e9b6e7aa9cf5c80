package com.solmelio.gansu.common.utils;

import android.content.Context;

public class PrivacyUtils {
    /**
     * True until the privacy policy is agreed for the installed version.
     */
    public static boolean shouldShowPrivacy(Context context) {
        return !PreferenceUtils.getBoolean(context, "FIRST_INSTALL_PRIVACY" + AppUtils.getVersionName(context));
    }
}
