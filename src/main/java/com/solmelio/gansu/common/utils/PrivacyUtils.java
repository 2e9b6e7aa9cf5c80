/*
 * The flag key includes the version name, so after a version change it starts unset and this
 * returns true again.
 */
package com.solmelio.gansu.common.utils;

import android.content.Context;

public class PrivacyUtils {
    public static boolean shouldShowPrivacy(Context context) {
        return !PreferenceUtils.getBoolean(context, "FIRST_INSTALL_PRIVACY" + AppUtils.getVersionName(context));
    }
}
