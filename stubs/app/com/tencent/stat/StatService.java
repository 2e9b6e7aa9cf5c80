package com.tencent.stat;

import android.app.Application;

/**
 * Stand-in for Tencent's analytics SDK (MTA), whose servers can't be had here: it records nothing.
 */
public class StatService {
    public static void registerActivityLifecycleCallbacks(Application application) {}
}
