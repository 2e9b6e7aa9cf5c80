package com.solmelio.gansu;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.solmelio.gansu.main.guide.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher, as a device would, and prints what shows (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        System.out.println("Screen: " + Robolectric.buildActivity(SplashActivity.class, launcher).setup().get().getLocalClassName());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) print(popup.getContentView());
    }

    private static void print(View view) {
        if (view instanceof TextView) System.out.println("  button: " + ((TextView) view).getText());
        if (view instanceof com.tencent.smtt.sdk.WebView) System.out.println("Privacy popup: " + ((com.tencent.smtt.sdk.WebView) view).getUrl());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
