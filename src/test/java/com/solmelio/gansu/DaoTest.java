package com.solmelio.gansu;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask.DownloadListener;
import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.dao.api.BoardDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.config.AppConstants;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradBean;
import com.solmelio.gansu.stubs.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Jobs 7-14: MainDao and BoardDao, built as the app builds them, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private static final String PIC = "https://portal.example/ad/pic";
    private Context context;
    private MainDao main;
    private BoardDao board;

    @Before
    public void setUp() throws Exception {
        PortalServer.start();
        context = RuntimeEnvironment.getApplication();
        main = new MainDao(context, ConfigManager.initMainServiceProvider());
        board = new BoardDao(context, ConfigManager.initMainServiceProvider());
    }

    @Test
    public void versionSiteAndAppConfig() {
        assertEquals("1.1", main.checkVersion(new VersionUpdateParams("https://portal.example/json/version.json")).versionName);
        assertEquals("62", main.getSiteInfo(true).getId());
        assertTrue(main.getSiteInfo(false)._success);
        assertEquals("red", main.getAppConfig().data.get("theme"));
    }

    @Test
    public void channels() {
        assertEquals("video", main.getChannelList(new ChannelListParams(null, null)).getList().get(1).code);
        ChannelListResult children = main.getChildChannelList(new ChannelListParams("", "news"));
        assertEquals("国内", children.getList().get(1).name);
        assertNull(children.getChildren());
        assertEquals("甘肃", main.getChannelInfo(new ChannelInfoParams("11")).data.name);
        assertTrue(main.getChannelList(new ChannelListParams("json/channel/home.json", null))._success);
        assertFalse(main.getChildChannelList(new ChannelListParams("json/version.json", null))._success);
    }

    @Test
    public void splashAdAndDownloads() throws Exception {
        PortalServer.publish("json/ad/splash.json", "{\"picList\": [{\"path\": \"" + PIC + "1.png\"}, {\"path\": \"" + PIC + "2.png\"}]}");
        SplashADResult ad = main.getSplashAd(new RequestSplashADParam(AppConstants.SPLASH_AD_JSON));
        assertEquals(PIC + "2.png", ad.getPicList().get(1).getPath());
        File dir = Files.createTempDirectory("ad").toFile();
        List<String> calls = new ArrayList<>();
        DownloadListener listener = (current, total, done) -> calls.add(current + "/" + total + " " + done);
        assertFalse(main.downloadFiles(dir.getPath(), Arrays.asList(PIC + "1.png", PIC + "none.png", PIC + "2.png"), listener));
        assertEquals("[true, false, false]", Arrays.toString(new boolean[]{new File(dir, "pic1.png").length() > 0, new File(dir, "none.png").exists(), new File(dir, "pic2.png").exists()}));
        calls.clear();
        assertTrue(main.downloadFile(dir + "/pic1.png", "https://nowhere.example/", listener));
        assertEquals("[100/100 true]", calls.toString());
        assertFalse(main.downloadFile(null, PIC + "1.png", listener));
        assertFalse(main.downloadFiles(dir.getPath(), new ArrayList<>(), listener));
    }

    @Test
    public void subscribeOpenAppAndIntegral() {
        CommonParams subscription = new CommonParams();
        subscription.getMap().put("channelId", "11");
        assertTrue(main.subscribe(subscription)._success);
        double opened = (Double) main.openApp(new OpenAppParams("d1")).data;
        assertEquals(opened + 1, (Double) main.openApp(new OpenAppParams("d1")).data, 0);
        assertEquals(2, main.getIntegralDetail(new IntegralDetailParams("u1")).data.size());
        assertEquals(7, (int) main.getPersonalIntegral(new PersonalIntegralParams("u1")).data);
        assertEquals("login", main.getIntegralRule(new IntegralRuleParams()).data.get(0).action);
    }

    @Test
    public void messageBoard() throws Exception {
        String id = (String) board.addBoard(new BoradEditParams(null, "路灯", "夜间路灯不亮", "1")).data;
        assertEquals(id, board.searchBoard(new BoradSerchParams("路灯")).data.get(0).id);
        assertTrue(board.editBoard(new BoradEditParams(id, "路灯", "已修复", "2"))._success);
        BoradBean edited = board.getBoardDetail(new GovDetailParams(id)).data;
        assertEquals("已修复 2", edited.content + " " + edited.type);
        assertEquals(1, board.getBoardList(new BoradListParams(2, 2)).data.size());
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String url = board.uploadBoardImage(new BoradUpLoadParams(image)).data;
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(PortalServer.ROOT.resolve(url.substring(23))));
        assertTrue(board.deleteBoard(new GovDetailParams(id))._success);
        assertFalse(board.getBoardDetail(new GovDetailParams(id))._success);
    }

    @Test
    public void boardLookups() {
        assertEquals("城乡建设", board.getBoardDomain(new CommonParams()).data.get(0).name);
        assertEquals("省长", board.getBoardLeaders(new CommonParams()).data.get(0).name);
        assertEquals(2, board.getBoardDepts(new CommonParams()).data.size());
        assertEquals(2, board.getBoardTypes(new CommonParams()).data.size());
        assertEquals(2, (int) board.getBoardStatistics(new CommonParams()).data.get("total"));
    }

    @Test
    public void failedRequestsAreNotSuccessful() {
        CommonResponse unreachable = new MainDao(context, new NetConfig("https://localhost:1/")).getAppConfig();
        assertEquals(-1, unreachable.code);
        assertFalse(unreachable._success);
        assertFalse(main.getSiteInfo(false)._success == main.getChannelList(new ChannelListParams("json/none.json", null))._success);
    }
}
