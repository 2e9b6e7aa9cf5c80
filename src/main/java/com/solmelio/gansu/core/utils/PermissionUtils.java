package com.solmelio.gansu.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.solmelio.gansu.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions. The answer reaches onRequestPermissionsResult through
 * BaseActivity; a permission that the system will no longer ask for leads to the app's settings.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 94;
    private static PermissionCallback pending;
    private static String pendingName;

    public interface PermissionCallback {
        void permissionDenied(boolean never);

        void permissionGranted();

        void permissionSettting();
    }

    public static void requestPermission(Context context, String name, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            callback.permissionGranted();
            return;
        }
        pending = callback;
        pendingName = name;
        ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        pending = null;
        boolean denied = grantResults.length == 0, never = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                never |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (!denied) {
            callback.permissionGranted();
        } else if (!never) {
            callback.permissionDenied(false);
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.permission_message, pendingName))
                    .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                        callback.permissionSettting();
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    })
                    .setNegativeButton(R.string.permission_cancel, (dialog, which) -> callback.permissionDenied(true))
                    .setCancelable(false)
                    .show();
        }
    }
}
