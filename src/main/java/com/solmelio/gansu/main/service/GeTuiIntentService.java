/*
 * Turns each Getui pass-through message into a system notification. The payload is parsed as a
 * PushBean and its title is shown. Tapping the notification opens SplashActivity with the raw JSON
 * under the extra "data".
 */
package com.solmelio.gansu.main.service;

import android.app.*;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.solmelio.gansu.common.transfer.request.JsonUtils;
import com.solmelio.gansu.dao.model.notification.PushBean;
import com.solmelio.gansu.main.R;
import com.solmelio.gansu.main.guide.SplashActivity;

public class GeTuiIntentService extends GTIntentService {
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String data = new String(message.getPayload());
        PushBean bean = JsonUtils.fromJson(data, PushBean.class);
        // A null bean ends handling with no notification. In the tests, the payload "{bad" takes
        // this path.
        if (bean == null) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Runs for every message. Android treats creating a channel whose id "push" already exists
        // as an update, not an error.
        manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, SplashActivity.class).putExtra("data", data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The payload's hashCode serves as both the notification id and the PendingIntent request
        // code. An identical payload therefore replaces its earlier notification.
        manager.notify(data.hashCode(), new Notification.Builder(context, "push").setSmallIcon(R.drawable.startup)
                .setContentTitle(bean.getTitle()).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, data.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
