package com.solmelio.gansu;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask.DownloadListener;
import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.dao.api.*;
import com.solmelio.gansu.dao.config.*;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradBean;
import com.solmelio.gansu.stubs.PortalServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

/**
 * Jobs 7-14: MainDao and BoardDao, built as the app builds them, against the portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private static final String PIC = "https://portal.example/ad/pic";
    private final MainDao main = new MainDao(RuntimeEnvironment.getApplication(), ConfigManager.initMainServiceProvider());
    private final BoardDao board = new BoardDao(RuntimeEnvironment.getApplication(), ConfigManager.initMainServiceProvider());

    @Before
    public void startPortal() throws Exception {
        PortalServer.start();
    }

    private static <P extends CommonParams> P with(P params, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) params.getMap().put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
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
        assertEquals("甘肃", main.getChannelInfo(with(new ChannelInfoParams(), "id", "11")).data.name);
        assertTrue(main.getChannelList(new ChannelListParams("json/channel/home.json", null))._success);
        assertFalse(main.getChildChannelList(new ChannelListParams("json/version.json", null))._success);
    }

    @Test
    public void splashAdAndDownloads() throws Exception {
        PortalServer.publish("json/ad/splash.json", "{\"picList\": [{\"path\": \"" + PIC + "2.png\"}]}");
        assertEquals(PIC + "2.png", main.getSplashAd(new RequestSplashADParam(AppConstants.SPLASH_AD_JSON)).getPicList().get(0).getPath());
        String dir = Files.createTempDirectory("ad").toString();
        List<String> calls = new ArrayList<>();
        DownloadListener listener = (current, total, done) -> calls.add(current + "/" + total + " " + done);
        assertFalse(main.downloadFiles(dir, Arrays.asList(PIC + "1.png", PIC + "none.png", PIC + "2.png"), listener));
        assertEquals("[pic1.png]", Arrays.toString(new File(dir).list()));
        calls.clear();
        assertTrue(main.downloadFile(dir + "/pic1.png", "https://nowhere.example/", listener));
        assertEquals("[100/100 true]", calls.toString());
        assertFalse(main.downloadFile(null, PIC + "1.png", listener) || main.downloadFiles(dir, new ArrayList<>(), listener));
    }

    @Test
    public void subscribeOpenAppAndIntegral() {
        assertTrue(main.subscribe(with(new CommonParams(), "channelId", "11"))._success);
        double opened = (Double) main.openApp(new OpenAppParams()).data;
        assertEquals(opened + 1, (Double) main.openApp(new OpenAppParams()).data, 0);
        assertEquals(2, main.getIntegralDetail(with(new IntegralDetailParams(), "userId", "u1")).data.size());
        assertEquals(7, (int) main.getPersonalIntegral(with(new PersonalIntegralParams(), "userId", "u1")).data);
        assertEquals("login", main.getIntegralRule(new IntegralRuleParams()).data.get(0).action);
    }

    @Test
    public void messageBoard() throws Exception {
        String id = (String) board.addBoard(with(new BoradEditParams(), "title", "路灯", "content", "不亮", "type", "1")).data;
        assertEquals(id, board.searchBoard(with(new BoradSerchParams(), "keyword", "路灯")).data.get(0).id);
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", id, "title", "路灯", "content", "已修复", "type", "2"))._success);
        BoradBean edited = board.getBoardDetail(new GovDetailParams(id)).data;
        assertEquals("已修复 2", edited.content + " " + edited.type);
        assertEquals(id, board.getBoardList(new BoradListParams()).data.get(2).id);
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        String url = board.uploadBoardImage(new BoradUpLoadParams(image)).data;
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(PortalServer.ROOT.resolve(url.substring(23))));
        assertTrue(board.deleteBoard(new GovDetailParams(id))._success);
        assertFalse(board.getBoardDetail(new GovDetailParams(id))._success);
    }

    @Test
    public void boardLookups() {
        CommonParams params = new CommonParams();
        assertEquals("城乡建设", board.getBoardDomain(params).data.get(0).name);
        assertEquals("省长", board.getBoardLeaders(params).data.get(0).name);
        assertEquals(4, board.getBoardDepts(params).data.size() + board.getBoardTypes(params).data.size());
        assertEquals(2, (int) board.getBoardStatistics(params).data.get("total"));
    }

    @Test
    public void failedRequestsAreNotSuccessful() {
        CommonResponse unreachable = new MainDao(RuntimeEnvironment.getApplication(), new NetConfig("https://localhost:1/")).getAppConfig();
        assertFalse(unreachable._success || unreachable.code != -1);
        assertFalse(main.getChannelList(new ChannelListParams("json/none.json", null))._success);
    }
}
