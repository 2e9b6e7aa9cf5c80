package com.solmelio.gansu;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.igexin.sdk.PushManager;
import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.utils.PreferenceUtils;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.others.NotifyMessage;
import com.solmelio.gansu.dao.model.others.WebBean;
import com.solmelio.gansu.main.R;
import com.solmelio.gansu.main.activity.MainActivity;
import com.solmelio.gansu.main.guide.GuideActivity;
import com.solmelio.gansu.main.guide.SplashActivity;
import com.solmelio.gansu.main.service.GeTuiIntentService;
import com.solmelio.gansu.stubs.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-6, each from SplashActivity's launch under Robolectric against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String PIC = "{\"path\": \"https://portal.example/ad/pic%d.png\", \"url\": \"https://app.example/ad%1$d.html\"}";
    private BaseApplication app;

    @Before
    public void startPortal() throws Exception {
        PortalServer.start();
        app = BaseApplication.instance();
    }

    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent != null ? intent : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    private ActivityController<SplashActivity> launchAgreed(boolean guideShown, int permissions, boolean rationale) {
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL_PRIVACY1.0", true);
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL1.0", guideShown);
        ActivityController<SplashActivity> controller = launch(null);
        answerPermissions(controller.get(), permissions, rationale);
        return controller;
    }

    private void answerPermissions(SplashActivity splash, int result, boolean rationale) {
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request == null) return; // granted before
        shadowOf(splash).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        for (String p : request.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void answerPopup(int button) {
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /**
     * Runs the main looper until the condition holds, while requests finish off the main thread.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String opened(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private SplashActivity launchWithAd(String json, int shownId) throws Exception {
        PortalServer.publish("json/ad/splash.json", json);
        SplashActivity splash = launchAgreed(true, PERMISSION_GRANTED, false).get();
        await(() -> splash.findViewById(shownId).getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void firstLaunchAgreesGrantsShowsGuideThenMain() throws Exception {
        SplashActivity splash = launch(null).get();
        answerPopup(R.id.btn_agree);
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        answerPermissions(splash, PERMISSION_GRANTED, false);
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL1.0") && splash.isFinishing());
        await(() -> ConfigManager.getSiteInfo() != null);
        assertEquals("62", ConfigManager.getSiteInfo().getId());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_enter).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeStoresNothingAndTheNextLaunchAsksAgain() {
        SplashActivity splash = launch(null).get();
        answerPopup(R.id.btn_disagree);
        assertFalse(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        launch(null);
        answerPopup(R.id.btn_agree);
    }

    @Test
    public void deniedPermissionClosesSplashAndNeverAskedGoesToSettings() {
        assertTrue(launchAgreed(false, PERMISSION_DENIED, true).get().isFinishing());

        ActivityController<SplashActivity> controller = launchAgreed(false, PERMISSION_DENIED, false);
        SplashActivity splash = controller.get();
        assertFalse(splash.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        controller.pause().resume();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void launchWhileMainIsOpenClosesSplash() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(launch(null).get().isFinishing());
    }

    @Test
    public void videoAdPlaysMutedTogglesSoundAndEndsInMain() throws Exception {
        SplashActivity splash = launchWithAd("{\"videoList\": [{\"path\": \"https://portal.example/ad/video.mp4\"}]}", R.id.rl_video_bg);
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.player));
        assertTrue(video.getVideoPath().endsWith("/ad/video.mp4"));
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        splash.findViewById(R.id.voice_control).performClick();
        idle(0);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        assertEquals(R.drawable.ic_splash_voice_normal, shadowOf(splash.findViewById(R.id.voice_control).getBackground()).getCreatedFromResId());
        video.getOnCompletionListener().onCompletion(player);
        assertEquals(MainActivity.class.getName(), opened(splash));
    }

    @Test
    public void onePictureCountsDownToMainAndItsTapOpensTheUrl() throws Exception {
        SplashActivity splash = launchWithAd("{\"picList\": [" + String.format(PIC, 1) + "]}", R.id.iv_img);
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals("跳过 2", skip.getText().toString());
        idle(1000);
        assertEquals("跳过 1", skip.getText().toString());
        idle(2000);
        assertEquals(MainActivity.class.getName(), opened(splash));

        splash = launchWithAd("{\"picList\": [" + String.format(PIC, 1) + "]}", R.id.iv_img);
        splash.findViewById(R.id.iv_img).performClick();
        assertEquals("https://app.example/ad1.html", ((WebBean) shadowOf(splash).getNextStartedActivity().getSerializableExtra("web")).url);
        idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void severalPicturesRunInTheBannerAndATapOpensItsUrl() throws Exception {
        SplashActivity splash = launchWithAd("{\"picList\": [" + String.format(PIC, 1) + ", " + String.format(PIC, 2) + "]}", R.id.iv_banner);
        ViewFlipper pager = (ViewFlipper) ((android.view.ViewGroup) splash.findViewById(R.id.iv_banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        idle(2000);
        pager.getCurrentView().performClick();
        assertEquals("https://app.example/ad2.html", ((WebBean) shadowOf(splash).getNextStartedActivity().getSerializableExtra("web")).url);
    }

    @Test
    public void failedAdNoMediaOrAMissingFileOpenMain() throws Exception {
        for (String json : new String[]{"not json", "{\"picList\": []}", "{\"picList\": [{\"path\": \"https://portal.example/ad/none.png\"}]}"}) {
            assertEquals(MainActivity.class.getName(), opened(launchWithAd(json, R.id.iv_img)));
        }
    }

    @Test
    public void pushMessageNotifiesAndOpensMainWithIt() {
        launchAgreed(true, PERMISSION_GRANTED, false);
        for (String payload : new String[]{"", "{bad", "{\"title\": \"快讯\", \"custom\": {\"id\": \"n7\", \"contentType\": \"3\", \"messageId\": \"m9\"}}"}) {
            assertTrue(PushManager.getInstance().deliver(payload.getBytes()));
            List<Intent> started = shadowOf(app).getAllStartedServices();
            Robolectric.buildService(GeTuiIntentService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        }
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("快讯", shadowOf(notifications.get(0)).getContentTitle());

        SplashActivity splash = launch(shadowOf(notifications.get(0).contentIntent).getSavedIntent()).get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        NotifyMessage message = main.getParcelableExtra("NotifyMessage");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("n7 3 m9", message.id + " " + message.contentType + " " + message.messageId);
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void badPushDataFollowsTheNormalLaunch() {
        launch(new Intent(app, SplashActivity.class).putExtra("data", "{bad"));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
