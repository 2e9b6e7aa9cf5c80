package com.solmelio.gansu;

import android.app.*;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.igexin.sdk.PushManager;
import com.solmelio.gansu.common.utils.PreferenceUtils;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.others.*;
import com.solmelio.gansu.main.activity.MainActivity;
import com.solmelio.gansu.main.guide.*;
import com.solmelio.gansu.main.service.GeTuiIntentService;
import com.solmelio.gansu.stubs.PortalServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.content.pm.PackageManager.*;
import static com.solmelio.gansu.main.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-6, each from SplashActivity's launch against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String PIC = "{\"path\": \"https://portal.example/ad/pic%d.png\", \"url\": \"https://app.example/ad%1$d.html\"}";
    private static final String AD = "{\"picList\": [%s], \"videoList\": [%s]}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startPortal() throws Exception {
        PortalServer.start();
    }

    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent != null ? intent : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    // A launch after the privacy policy was agreed; the permission request is answered with result.
    private ActivityController<SplashActivity> launchAgreed(boolean guideShown, int result, boolean rationale) {
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL_PRIVACY1.0", true);
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL1.0", guideShown);
        ActivityController<SplashActivity> controller = launch(null);
        answerPermissions(controller.get(), result, rationale);
        return controller;
    }

    private void answerPermissions(SplashActivity splash, int result, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request == null) return; // granted before
        opened(splash);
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

    // Runs the main looper until the condition holds, while requests finish off the main thread.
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

    private static Intent opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpensMain(Activity activity) {
        assertEquals(MainActivity.class.getName(), opened(activity).getComponent().getClassName());
    }

    private SplashActivity launchWithAd(int shownId, String json) throws Exception {
        PortalServer.publish("json/ad/splash.json", json);
        SplashActivity splash = launchAgreed(true, PERMISSION_GRANTED, false).get();
        await(() -> splash.findViewById(shownId).getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void firstLaunchAsksPrivacyAndPermissionsThenGuideThenMain() throws Exception {
        SplashActivity splash = launch(null).get();
        answerPopup(btn_disagree);
        assertFalse(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        splash = launch(null).get();
        answerPopup(btn_agree);
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        answerPermissions(splash, PERMISSION_GRANTED, false);
        Intent guide = opened(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL1.0") && splash.isFinishing());
        await(() -> ConfigManager.siteInfo != null);
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(btn_enter).performClick();
        idle(0);
        assertOpensMain(guideActivity);
    }

    @Test
    public void deniedPermissionClosesSplashAndNeverAskedGoesToSettings() {
        assertTrue(launchAgreed(false, PERMISSION_DENIED, true).get().isFinishing());
        ActivityController<SplashActivity> controller = launchAgreed(false, PERMISSION_DENIED, false);
        SplashActivity splash = controller.get();
        assertFalse(splash.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened(splash).getAction());
        Object asked = shadowOf(splash).getLastRequestedPermission();
        controller.pause().resume();
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void launchWhileMainIsOpenClosesSplash() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(launch(null).get().isFinishing());
    }

    @Test
    public void videoAdPlaysMutedTogglesSoundAndEndsInMain() throws Exception {
        SplashActivity splash = launchWithAd(rl_video_bg, String.format(AD, "", "{\"path\": \"https://portal.example/ad/video.mp4\"}"));
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(player));
        assertTrue(video.getVideoPath().endsWith("/ad/video.mp4"));
        MediaPlayer mediaPlayer = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        splash.findViewById(voice_control).performClick();
        idle(0);
        assertEquals(1f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        assertEquals(com.solmelio.gansu.main.R.drawable.ic_splash_voice_normal, shadowOf(splash.findViewById(voice_control).getBackground()).getCreatedFromResId());
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertOpensMain(splash);
    }

    @Test
    public void picturesCountDownToMainAndATapOpensTheirUrl() throws Exception {
        String one = String.format(AD, String.format(PIC, 1), "");
        SplashActivity splash = launchWithAd(iv_img, one);
        TextView skip = splash.findViewById(tv_skip);
        assertEquals("跳过 2", skip.getText().toString());
        idle(1000);
        assertEquals("跳过 1", skip.getText().toString());
        idle(2000);
        assertOpensMain(splash);

        splash = launchWithAd(iv_img, one);
        splash.findViewById(iv_img).performClick();
        assertEquals("https://app.example/ad1.html", ((WebBean) opened(splash).getSerializableExtra("web")).url);
        idle(4000);
        assertNull(opened(splash));

        splash = launchWithAd(iv_banner, String.format(AD, String.format(PIC, 1) + "," + String.format(PIC, 2), ""));
        ViewFlipper pager = (ViewFlipper) ((ViewGroup) splash.findViewById(iv_banner)).getChildAt(0);
        assertEquals(2, pager.getChildCount());
        idle(2000);
        pager.getCurrentView().performClick();
        assertEquals("https://app.example/ad2.html", ((WebBean) opened(splash).getSerializableExtra("web")).url);
    }

    @Test
    public void failedAdNoMediaOrAMissingFileOpenMain() throws Exception {
        for (String json : new String[]{"not json", String.format(AD, "", ""), String.format(AD, String.format(PIC, 0), "")}) {
            assertOpensMain(launchWithAd(iv_img, json));
        }
    }

    @Test
    public void pushMessageOpensMainWithItAndBadDataLaunchesAsUsual() {
        launchAgreed(true, PERMISSION_GRANTED, false);
        for (String payload : new String[]{"", "{bad", "{\"title\": \"快讯\", \"custom\": {\"id\": \"n7\", \"contentType\": \"3\"}}"}) {
            assertTrue(PushManager.getInstance().deliver(payload.getBytes()));
            List<Intent> started = shadowOf(app).getAllStartedServices();
            Robolectric.buildService(GeTuiIntentService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        }
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        SplashActivity splash = launch(shadowOf(notifications.get(0).contentIntent).getSavedIntent()).get();
        NotifyMessage message = shadowOf(splash).peekNextStartedActivity().getParcelableExtra("NotifyMessage");
        assertEquals("n7 3 快讯", message.id + " " + message.contentType + " " + message.title);
        assertOpensMain(splash);
        assertNull(shadowOf(splash).getLastRequestedPermission());

        PreferenceUtils.putBoolean(app, "FIRST_INSTALL_PRIVACY1.0", false);
        launch(new Intent(app, SplashActivity.class).putExtra("data", "{bad"));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
