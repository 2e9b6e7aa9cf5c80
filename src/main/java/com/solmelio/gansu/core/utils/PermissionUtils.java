/*
 * Requests runtime permissions and routes the result back to one pending callback held in static
 * fields, with BaseActivity forwarding onRequestPermissionsResult here. When everything is already
 * granted, permissionGranted is called at once with no system prompt. Denials split into plain
 * ones and ones where the user chose not to be asked again, which show a dialog offering the app's
 * settings screen.
 */
package com.solmelio.gansu.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solmelio.gansu.main.R;

import java.util.ArrayList;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class PermissionUtils {
    /**
     * Only one request can be pending; a new request replaces the previous callback and name.
     */
    private static PermissionCallback pending;
    private static String pendingName;

    public interface PermissionCallback {
        void permissionDenied(boolean never);

        void permissionGranted();

        void permissionSettting();
    }

    public static void requestPermission(Context context, String name, PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Only permissions not yet granted are asked for.
        for (String p : permissions) if (context.checkSelfPermission(p) != PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) {
            callback.permissionGranted();
            return;
        }
        pending = callback;
        pendingName = name;
        ((Activity) context).requestPermissions(missing.toArray(new String[0]), 94);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending;
        // Request code 94 marks requests made here; other codes, or no pending callback, are
        // ignored.
        if (requestCode != 94 || callback == null) return;
        // Cleared before calling back so a repeated result is not delivered twice.
        pending = null;
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean denied = grantResults.length == 0, never = false;
        for (int i = 0; i < grantResults.length; i++) {
            denied |= grantResults[i] != PERMISSION_GRANTED;
            // A denied permission with no rationale to show is treated as do-not-ask-again;
            // results granted and denied, with no rationale for the second, set both denied and
            // never.
            never |= grantResults[i] != PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(permissions[i]);
        }
        if (!denied) {
            callback.permissionGranted();
        } else if (!never) {
            callback.permissionDenied(false);
        } else {
            // The dialog cannot be dismissed, so cancel reports permissionDenied(true) and the
            // settings button reports permissionSettting, then opens this app's details screen.
            new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.permission_message, pendingName)).setCancelable(false)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.permissionDenied(true))
                    .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                        callback.permissionSettting();
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
                    }).show();
        }
    }
}
