/*
 * Empty subclass of Getui's PushService; all of its behaviour comes from the SDK class.
 */
package com.solmelio.gansu.main.service;

import com.igexin.sdk.PushService;

public class GeTuiPushService extends PushService {
}
