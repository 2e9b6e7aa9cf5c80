package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's PushManager: starts the push service and hands delivered
 * messages to the registered intent service's callback.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() { return INSTANCE; }

    /**
     * In this stub, initialize only records the context and starts the given service. The Getui
     * SDK also connects the device to its push servers.
     */
    public void initialize(Context context, Class<? extends Service> pushService) {
        this.context = context;
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context;
        intentService = service;
    }

    public boolean deliver(byte[] payload) throws ReflectiveOperationException {
        if (intentService == null) return false;
        intentService.getDeclaredConstructor().newInstance().onReceiveMessageData(context, new GTTransmitMessage(payload));
        return true;
    }
}
