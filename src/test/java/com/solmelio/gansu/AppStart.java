package com.solmelio.gansu;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import com.solmelio.gansu.main.guide.SplashActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Starts the app from its launcher, as a device would, and prints the popup that shows (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        print(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static void print(View view) {
        if (view instanceof WebView) System.out.println("Privacy popup: " + ((WebView) view).getUrl());
        if (view instanceof TextView) System.out.println("  [" + ((TextView) view).getText() + "]");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
