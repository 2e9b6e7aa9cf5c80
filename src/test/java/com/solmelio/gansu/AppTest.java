/*
 * Robolectric tests for the splash flow, push handling and the DAOs, run against a local
 * PortalServer that is started before each test. Helpers do four jobs: set the privacy-consent
 * flag and launch SplashActivity, answer its permission request, publish an ad list to the portal,
 * and pump the main looper until a condition holds. Each test then checks which activity or web
 * page the splash opens, or compares DAO results with the portal's data.
 */
package com.solmelio.gansu;

import android.app.*;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.igexin.sdk.PushManager;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask.DownloadListener;
import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.common.utils.PreferenceUtils;
import com.solmelio.gansu.dao.api.*;
import com.solmelio.gansu.dao.config.*;
import com.solmelio.gansu.dao.model.others.*;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.main.activity.MainActivity;
import com.solmelio.gansu.main.guide.*;
import com.solmelio.gansu.stubs.PortalServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.content.pm.PackageManager.*;
import static com.solmelio.gansu.main.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Base URL for ad files. launchWithAd builds picture paths under it, and the downloads test
     * fetches from it.
     */
    private static final String AD = "https://portal.example/ad/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance with the same main service provider that SplashPresenter uses.
     */
    private final MainDao dao = new MainDao(app, ConfigManager.initMainServiceProvider());
    private final BoardDao boardDao = new BoardDao(app, ConfigManager.initMainServiceProvider());

    @Before
    public void startPortal() throws Exception {
        // Runs before every test, because both the splash tests and the DAO tests fetch from this
        // server.
        PortalServer.start();
    }

    /**
     * Stores the consent flag before setup() runs, so the activity reads it on creation. In these
     * tests, false leads to the privacy popup and true leads straight to the permission request. A
     * null intent is replaced by a launcher MAIN intent.
     */
    private ActivityController<SplashActivity> launch(Intent intent, boolean agreed) {
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL_PRIVACY1.0", agreed);
        return Robolectric.buildActivity(SplashActivity.class, intent != null ? intent : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /**
     * Needs a pending permission request; launchWithAd checks for null before calling it. The
     * rationale flag chooses the path on denial: true closes the splash, while false shows the
     * dialog that leads to settings.
     */
    private Activity answerPermissions(Activity splash, int result, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Consumes one already-started activity, if there is one, so a later opened() call returns
        // what the permission result starts.
        opened(splash);
        for (String p : request.requestedPermissions) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        if (result == PERMISSION_GRANTED) shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    /**
     * Polls up to 200 times, 25 ms of real time apart (about 5 s in total). Each round runs the
     * main-looper tasks that are due, so callbacks from background HTTP threads get delivered. On
     * timeout it returns silently and leaves the next assertion to fail.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(0);
        }
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then;
     * idle(0) runs only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Removes the next started intent from the shadow's queue, so each call consumes one; it
     * returns null when none is left.
     */
    private static Intent opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the WebBean url when the intent carries one, otherwise the short class name relative
     * to the package, e.g. ".activity.MainActivity".
     */
    private static String openedPage(Activity activity) {
        Intent intent = opened(activity);
        return intent.hasExtra("web") ? ((WebBean) intent.getSerializableExtra("web")).url : intent.getComponent().getShortClassName();
    }

    private static void assertOpensMain(Activity activity) {
        assertEquals(".activity.MainActivity", openedPage(activity));
    }

    private Activity launchWithAd(int viewId, String media, int... numbers) throws Exception {
        String list = "";
        // %2$d reuses the second argument n, so the picture path and the url carry the same
        // number.
        for (int n : numbers) list += (list.isEmpty() ? "" : ",") + String.format("{\"path\": \"%spic%d.png\", \"url\": \"https://app.example/%2$d\"}", AD, n);
        // Number 0 is rewritten from pic0.png to video.mp4, so 0 stands for a video ad.
        PortalServer.publish("json/ad/splash.json", "{\"" + media + "\": [" + list.replace("pic0.png", "video.mp4") + "]}");
        // In the first test this flag becomes true once the guide has been opened. Setting it here
        // makes the launch behave as a later start rather than a first one.
        PreferenceUtils.putBoolean(app, "FIRST_INSTALL1.0", true);
        Activity splash = launch(null, true).get();
        if (shadowOf(splash).getLastRequestedPermission() != null) answerPermissions(splash, PERMISSION_GRANTED, false);
        // Also stops waiting when the splash has already opened something, as it does for picture
        // 3 or an empty list in picturesCountDownOrOpenTheTappedUrl.
        await(() -> splash.findViewById(viewId).getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Puts alternating keys and values into the params map, e.g. with(p, "id", "11") sets id to
     * 11. An odd number of strings throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static <P extends CommonParams> P with(P params, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) params.getMap().put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    /**
     * Disagreeing leaves the consent flag false. A second launch that agrees sets the flag, and
     * granting permissions then opens the guide, sets FIRST_INSTALL1.0 and finishes the splash.
     * The guide's enter button finally opens main.
     */
    @Test
    public void firstLaunchAsksPrivacyAndPermissionsThenGuideThenMain() throws Exception {
        // siteInfo is static and may still hold a value from an earlier test; clearing it stops
        // the await below from passing at once.
        ConfigManager.siteInfo = null;
        launch(null, false);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        System.out.println("Privacy popup: " + ((com.tencent.smtt.sdk.WebView) popup.findViewById(web_view)).getUrl());
        popup.findViewById(btn_disagree).performClick();
        assertFalse(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        Activity splash = launch(null, false).get();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(btn_agree).performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL_PRIVACY1.0"));
        Intent guide = opened(answerPermissions(splash, PERMISSION_GRANTED, false));
        assertTrue(PreferenceUtils.getBoolean(app, "FIRST_INSTALL1.0") && splash.isFinishing());
        // The site info is fetched asynchronously, so the test waits for it before checking its
        // id.
        await(() -> ConfigManager.siteInfo != null);
        assertEquals("62", ConfigManager.siteInfo.getId());
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(btn_enter).performClick();
        idle(0);
        assertOpensMain(guideActivity);
    }

    /**
     * A denial with rationale closes the splash. A denial without rationale shows a dialog whose
     * positive button opens the app's settings page, and on returning from there the splash asks
     * for the permissions again.
     */
    @Test
    public void deniedPermissionClosesSplashAndNeverAskedGoesToSettings() {
        assertTrue(answerPermissions(launch(null, true).get(), PERMISSION_DENIED, true).isFinishing());
        ActivityController<SplashActivity> controller = launch(null, true);
        answerPermissions(controller.get(), PERMISSION_DENIED, false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened(controller.get()).getAction());
        Object asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Pausing and resuming is expected to issue a new permission request, so the last request
        // becomes a different object.
        controller.pause().resume();
        assertNotSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    /**
     * With a MainActivity already set up, a new splash is expected to finish at once.
     */
    @Test
    public void launchWhileMainIsOpenClosesSplash() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(launch(null, true).get().isFinishing());
    }

    @Test
    public void videoAdPlaysMutedAndTogglesSound() throws Exception {
        Activity splash = launchWithAd(rl_video_bg, "videoList", 0);
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(player));
        MediaPlayer mediaPlayer = new MediaPlayer();
        // onPrepared is called by hand with a fresh MediaPlayer, so the volume the activity sets
        // can be read from that player's shadow: 0 at first, then 1 after the voice toggle.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        splash.findViewById(voice_control).performClick();
        idle(0);
        assertEquals(1f, shadowOf(mediaPlayer).getLeftVolume(), 0);
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        assertOpensMain(splash);
    }

    /**
     * With only picture 1, the skip label starts at "跳过 2" and main opens after 3 s. A picture tap
     * opens that picture's url instead. Picture 3 or an empty list leads straight to main.
     */
    @Test
    public void picturesCountDownOrOpenTheTappedUrl() throws Exception {
        Activity splash = launchWithAd(iv_img, "picList", 1);
        assertEquals("跳过 2", ((TextView) splash.findViewById(tv_skip)).getText().toString());
        idle(3000);
        assertOpensMain(splash);
        // Destroying the splash right after launch is expected to cancel the countdown, so nothing
        // opens within the next 3 s.
        new Instrumentation().callActivityOnDestroy(splash = launchWithAd(iv_img, "picList", 1));
        idle(3000);
        assertNull(opened(splash));
        splash = launchWithAd(iv_img, "picList", 1);
        splash.findViewById(iv_img).performClick();
        // opened() reads the first started intent, so the tapped url has to be started before any
        // main navigation from the countdown.
        idle(4000);
        assertEquals("https://app.example/1", openedPage(splash));
        // With two pictures the banner is shown instead, and its children follow list order, so
        // child 1 is pic2 with url /2.
        splash = launchWithAd(iv_banner, "picList", 1, 2);
        ((ViewGroup) splash.findViewById(iv_banner)).getChildAt(1).performClick();
        assertEquals("https://app.example/2", openedPage(splash));
        assertOpensMain(launchWithAd(iv_img, "picList", 3));
        assertOpensMain(launchWithAd(iv_img, "picList"));
    }

    /**
     * "{bad" gives no notification and the second payload gives one. That notification's intent
     * relaunches the splash, which passes a NotifyMessage built from the custom fields on to main.
     * Without consent, the same kind of launch still shows the privacy popup.
     */
    @Test
    public void pushMessageOpensMainWithIt() throws Exception {
        // deliver must return true for both payloads, which needs an intent service registered
        // with PushManager; a consented launch with permissions granted comes first.
        answerPermissions(launch(null, true).get(), PERMISSION_GRANTED, false);
        for (String payload : new String[]{"{bad", "{\"title\": \"快讯\", \"custom\": {\"id\": \"n7\", \"contentType\": \"3\"}}"}) {
            assertTrue(PushManager.getInstance().deliver(payload.getBytes()));
        }
        List<Notification> notifications = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The PendingIntent's saved intent targets SplashActivity and carries the raw JSON under
        // "data".
        Activity splash = launch(shadowOf(notifications.get(0).contentIntent).getSavedIntent(), true).get();
        NotifyMessage message = shadowOf(splash).peekNextStartedActivity().getParcelableExtra("NotifyMessage");
        assertEquals("n7 3 快讯", message.id + " " + message.contentType + " " + message.title);
        assertOpensMain(splash);
        launch(new Intent(app, SplashActivity.class).putExtra("data", "{bad"), false);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void versionSiteConfigAndChannels() {
        assertEquals("1.1", dao.checkVersion(new VersionUpdateParams("json/version.json")).versionName);
        assertEquals("red", dao.getAppConfig().data.get("theme"));
        assertEquals("video", dao.getChannelList(new ChannelListParams(null, null)).getList().get(1).code);
        assertEquals("国内", dao.getChildChannelList(new ChannelListParams("", "news")).getList().get(1).name);
        assertEquals("甘肃", dao.getChannelInfo(with(new ChannelInfoParams(), "id", "11")).data.name);
        assertFalse(dao.getChildChannelList(new ChannelListParams("json/version.json", null))._success);
        // A MainDao with an unreachable base URL returns a result with code -1 instead of
        // throwing.
        assertEquals(-1, new MainDao(app, new NetConfig("https://nowhere.example/")).getAppConfig().code);
    }

    @Test
    public void downloads() throws Exception {
        String dir = Files.createTempDirectory("ad").toString();
        List<String> calls = new ArrayList<>();
        DownloadListener listener = (current, total, done) -> calls.add(current + "/" + total + " " + done);
        // pic2.png, listed after the missing none.png, is not left in the directory. The trailing
        // slash on pic1.png's URL does not appear in the saved name.
        assertFalse(dao.downloadFiles(dir, Arrays.asList(AD + "pic1.png/", AD + "none.png", AD + "pic2.png"), listener));
        assertEquals("[pic1.png]", Arrays.toString(new File(dir).list()));
        calls.clear();
        // With the target file already present, the call succeeds and reports progress once, as
        // 100/100 done, even though the URL is unreachable.
        assertTrue(dao.downloadFile(dir + "/pic1.png", "https://nowhere.example/", listener));
        assertEquals("[100/100 true]", calls.toString());
        // Both a null path and an empty URL list give false.
        assertFalse(dao.downloadFile(null, AD, listener) || dao.downloadFiles(dir, new ArrayList<>(), listener));
    }

    @Test
    public void subscribeOpenAppAndIntegral() {
        assertTrue(dao.subscribe(with(new CommonParams(), "channelId", "11"))._success);
        assertTrue(dao.openApp(new OpenAppParams())._success);
        assertEquals(2, dao.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")).data.size());
        assertEquals(7, (int) dao.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")).data);
        assertEquals("login", dao.getIntegralRule(new IntegralRuleParams()).data.get(0).action);
    }

    /**
     * Goes through a full message-board cycle. The id returned by add is then found by search,
     * edit, detail, the list and statistics. An uploaded image lands under the portal root, and
     * after deletion the detail request fails.
     */
    @Test
    public void messageBoardAndItsLookups() throws Exception {
        String id = (String) boardDao.addBoard(with(new BoradEditParams(), "title", "路灯", "content", "不亮", "type", "1")).data;
        assertEquals(id, boardDao.searchBoard(with(new BoradSerchParams(), "keyword", "路灯")).data.get(0).id);
        assertTrue(boardDao.editBoard(with(new BoradEditParams(), "id", id, "title", "路灯", "content", "已修复", "type", "2"))._success);
        assertEquals("已修复", boardDao.getBoardDetail(new GovDetailParams(id)).data.content);
        assertEquals(id, boardDao.getBoardList(new BoradListParams()).data.get(2).id);
        assertTrue(boardDao.getBoardStatistics(new CommonParams()).data.get("total") > 2);
        File image = Files.write(Files.createTempFile("photo", ".png"), new byte[]{1, 2, 3}).toFile();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(PortalServer.ROOT.resolve(boardDao.uploadBoardImage(new BoradUpLoadParams(image)).data.substring(23))));
        assertTrue(boardDao.deleteBoard(new GovDetailParams(id))._success);
        assertFalse(boardDao.getBoardDetail(new GovDetailParams(id))._success);
        CommonParams params = new CommonParams();
        assertEquals("城乡建设 省长 住建厅 咨询", boardDao.getBoardDomain(params).data.get(0).name + " " + boardDao.getBoardLeaders(params).data.get(0).name
                + " " + boardDao.getBoardDepts(params).data.get(0).name + " " + boardDao.getBoardTypes(params).data.get(0).name);
    }
}
