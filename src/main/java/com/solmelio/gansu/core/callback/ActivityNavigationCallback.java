/*
 * ARouter navigation callback that finishes the given activity once the target is reached, so the
 * calling screen closes after navigating.
 */
package com.solmelio.gansu.core.callback;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

public class ActivityNavigationCallback extends NavCallback {
    private final Activity activity;

    public ActivityNavigationCallback(Activity activity) { this.activity = activity; }

    @Override
    public void onArrival(Postcard postcard) {
        activity.finish();
    }
}
