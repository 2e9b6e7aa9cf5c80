/*
 * Keeps the running Application in a static field set in onCreate, initialises ARouter, and holds
 * a public list of live activities that isContains scans for any instance of a given class.
 */
package com.solmelio.gansu.common.base;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    public final List<Activity> activities = new ArrayList<>();

    public static BaseApplication instance() { return instance; }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
    }

    public boolean isContains(Class<? extends Activity> type) {
        for (Activity activity : activities) if (type.isInstance(activity)) return true;
        return false;
    }
}
