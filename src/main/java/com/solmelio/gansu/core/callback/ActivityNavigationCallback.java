package com.solmelio.gansu.core.callback;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

public class ActivityNavigationCallback implements NavigationCallback {
    private final Activity activity;

    public ActivityNavigationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onArrival(Postcard postcard) {
        activity.finish();
    }

    @Override public void onFound(Postcard postcard) {}
    @Override public void onLost(Postcard postcard) {}
    @Override public void onInterrupt(Postcard postcard) {}
}
