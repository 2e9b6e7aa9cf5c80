package com.solmelio.gansu.main.service;

import com.igexin.sdk.PushService;

/**
 * The service that the push SDK runs in the app.
 */
public class GeTuiPushService extends PushService {
}
