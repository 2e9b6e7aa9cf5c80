/*
 * Gathers the app-level calls: version check, channel and site config, splash ad, integral
 * queries, subscription, open-app statistics and file downloads. Most methods create a
 * TransferRequest for one endpoint and map the reply to a typed result with requestAs. The version
 * and splash calls instead fetch raw text and hand it to ResponseParser. Channel and site lookups
 * can read either a config api or a static json file, and for the json files success is set from
 * whether the reply carries an id. downloadFiles loops over downloadFile, which skips files
 * already on disk.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.http.base.BaseDao;
import com.solmelio.gansu.common.http.download.FileDownloader.DownloadTask.DownloadListener;
import com.solmelio.gansu.common.transfer.request.NetConfig;
import com.solmelio.gansu.common.transfer.request.TransferRequest;
import com.solmelio.gansu.common.http.request.params.HttpMethod;
import com.solmelio.gansu.common.http.request.params.RequestParam;
import com.solmelio.gansu.common.utils.LogUtils;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;
import com.solmelio.gansu.dao.parser.ResponseParser;

import java.io.File;
import java.util.List;

public class MainDao extends BaseDao {
    public MainDao(Context context, NetConfig netConfig) {
        super(context, netConfig);
    }

    /**
     * The version document comes from the URL in params rather than from a fixed endpoint. Its raw
     * text is parsed by ResponseParser instead of by requestAs.
     */
    public VersionUpdateResult checkVersion(VersionUpdateParams params) {
        TransferRequest checkVersionRequest = new TransferRequest(params.getJsonUrl(), netConfig);
        String result = checkVersionRequest.execute("", HttpMethod.GET);
        return ResponseParser.parseVersionUpdate(result);
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        // An empty or null jsonPath selects the config api, which gets the params map by POST.
        // Otherwise the channel list is read from the json path by GET with no parameters.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            TransferRequest request = new TransferRequest("configapi/api/config/channel/getChannelList", netConfig);
            return request.requestAs(ChannelListResult.class, HttpMethod.POST, params.getMap());
        }
        TransferRequest request = new TransferRequest(params.getJsonPath(), netConfig);
        ChannelListResult result = request.requestAs(ChannelListResult.class, HttpMethod.GET, null);
        // The static json reply has no success flag of its own, so it counts as successful only
        // when it carries a non-empty id; an empty id marks it failed.
        result.set_success(!TextUtils.isEmpty(result.getId()));
        return result;
    }


    /**
     * Takes no arguments: the request body is the map of a fresh CommonParams, sent with POST.
     */
    public AppConfigBean getAppConfig() {
        TransferRequest request = new TransferRequest("configapi/api/config/appTpl/getClienttplData", netConfig);
        return request.requestAs(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    /**
     * Follows the same pattern as checkVersion: raw text is fetched from the URL in params and
     * parsed by ResponseParser.parseSplashAd.
     */
    public SplashADResult getSplashAd(RequestSplashADParam params) {
        TransferRequest splashAdRequest = new TransferRequest(params.getJsonUrl(), netConfig);
        String result = splashAdRequest.execute("", HttpMethod.GET);
        return ResponseParser.parseSplashAd(result);
    }

    /**
     * Returns true when the file is already on disk or when the download request reports code 0. A
     * null path or URL, any other code, or any exception gives false, and an exception is only
     * logged.
     */
    public boolean downloadFile(String localFilePath, String downloadUrl, DownloadListener downloadListener) {
        if (localFilePath == null || downloadUrl == null) {
            return false;
        }
        boolean isSuccess = false;
        try {
            final File file = new File(localFilePath);
            // An existing file counts as downloaded. The listener, if there is one, gets a full
            // 100 of 100 progress with true, and no request is sent.
            if (file.exists()) {
                if (downloadListener != null) {
                    downloadListener.onProgress(100L, 100L, true);
                }
                return true;
            }
            String requestUrl = downloadUrl;
            if(requestUrl.endsWith("/")){
                requestUrl = requestUrl.substring(0,requestUrl.length()-1);
            }

            final TransferRequest request = new TransferRequest(requestUrl, netConfig);
            // The target file and the listener travel as the named params "file" and "callback" on
            // the DOWNLOAD request. The listener may be null at this point.
            RequestParam fileParam = request.newParam("file", file);
            RequestParam callbackParam = request.newParam("callback", downloadListener);
            int code = request.sendForCode("", HttpMethod.DOWNLOAD, fileParam, callbackParam);
            if (code == 0) {
                isSuccess = true;
            }
        } catch (Exception e) {
            LogUtils.log("MainDao " + e.getMessage());
        }

        return isSuccess;
    }

    /**
     * Downloads each URL into localDir in order and stops at the first failure. The return value
     * is the result of the last attempt, so an empty or null list gives false.
     */
    public boolean downloadFiles(String localDir, List<String> downloadUrls, DownloadListener downloadListener) {
        boolean r = false;
        if (downloadUrls != null && !downloadUrls.isEmpty()) {
            for (String url : downloadUrls) {
                String localFilePath = localDir + url.substring(url.lastIndexOf("/", url.length() - 2));
                r = downloadFile(localFilePath, url, downloadListener);
                if (!r) {
                    break;
                }
            }
        }

        return r;
    }

    /***
     * 获取频道详情
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params){
        // Looks a channel up from the data in ChannelInfoParams with POST. Unlike the channel list
        // calls, it has no static json path.
        TransferRequest request = new TransferRequest("configapi/api/config/channel/getChannelById", netConfig);
        return request.requestAs(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }
    /**
     * 获取子频道列表
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        // Makes the same choice between the config api and static json as getChannelList, keyed on
        // an empty or null jsonPath.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            TransferRequest request = new TransferRequest("configapi/api/config/channel/getChildChannelListByCode", netConfig);
            ChannelListResult result = request.requestAs(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The api returns the sub-channels under children. Moving them into list and clearing
            // children lets callers read them where getChannelList puts channels. When children is
            // null, the result is returned untouched.
            if (result.getChildren() != null) {
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        }
        TransferRequest request = new TransferRequest(params.getJsonPath(), netConfig);
        ChannelListResult result = request.requestAs(ChannelListResult.class, HttpMethod.GET, null);
        // As in getChannelList, the static json result counts as successful only if its id is
        // non-empty.
        result.set_success(!TextUtils.isEmpty(result.getId()));
        return result;
    }

    /**
     * When isOnline is set, the site info is read from the static site json instead of the config api.
     */
    public RequestSiteInfoResult getSiteInfo(boolean isOnline) {
        if (isOnline) {
            // initMainServiceProvider runs before the request is made, and only on this
            // static-json branch.
            ConfigManager.initMainServiceProvider();
            TransferRequest request = new TransferRequest("https://portal.example/json/config/site.sitejson", netConfig);
            RequestSiteInfoResult result = request.requestAs(RequestSiteInfoResult.class,
                    HttpMethod.GET, null);
            // The site json has no success flag, so _success is set directly from whether the id
            // is non-empty.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            TransferRequest request = new TransferRequest("configapi/api/config/site/getSiteInfo",
                    netConfig);
            // The api branch sends the map of a fresh CommonParams with GET.
            return request.requestAs(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
        }
    }

    /**
     * 订阅
     */
    public CommonResponse subscribe(CommonParams subscribeOpParams) {
        // Subscription reuses CommonParams as its body and sends it with POST; the reply is the
        // generic CommonResponse.
        TransferRequest request = new TransferRequest("memberapi/api/member/subscribe", netConfig);
        return request.requestAs(CommonResponse.class, HttpMethod.POST, subscribeOpParams.getMap());
    }
    /**
     *获取积分活动列表
     */
    public  IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams detailParams){
        // The three integral calls each POST their own params type to an integral api path and
        // return a typed response.
        TransferRequest request = new TransferRequest("integralapi/api/integral/detail/list", netConfig);
        return request.requestAs(IntegralDetailBaseResponse.class, HttpMethod.POST, detailParams.getMap());
    }
    /**
     *获取个人积分
     */
    public  PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params){
        TransferRequest request = new TransferRequest("integralapi/api/integral/user/query", netConfig);
        return request.requestAs(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }
    /**
     *积分规则
     */
    public  IntegralRuleResponse getIntegralRule(IntegralRuleParams param){
        TransferRequest request = new TransferRequest("integralapi/api/integral/rule/display", netConfig);
        return request.requestAs(IntegralRuleResponse.class, HttpMethod.POST, param.getMap());
    }

    public CommonResponse openApp(OpenAppParams openAppParams) {
        // Reports an app open with GET; only the CommonResponse status comes back.
        TransferRequest request = new TransferRequest("operationapi/api/operation/statistics/openApp", netConfig);
        return request.requestAs(CommonResponse.class, HttpMethod.GET, openAppParams.getMap());
    }


}
