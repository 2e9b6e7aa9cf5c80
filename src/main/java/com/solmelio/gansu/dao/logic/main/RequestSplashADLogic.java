/*
 * Runs on HttpLogic's background thread: fetches the splash ad list, gathers every picture and
 * video path, and passes them to the dao's downloadFiles with AD_DIR before returning the result,
 * so the download step finishes first.
 */
package com.solmelio.gansu.dao.logic.main;

import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.http.logic.HttpLogic;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.config.AppConstants;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.response.main.SplashADBean;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestSplashADLogic extends HttpLogic<SplashADResult> {
    @Override
    protected SplashADResult request() {
        MainDao dao = new MainDao(BaseApplication.instance(), ConfigManager.initMainServiceProvider());
        SplashADResult result = dao.getSplashAd(new RequestSplashADParam(AppConstants.SPLASH_AD_JSON));
        List<SplashADBean> media = new ArrayList<>();
        // A null result or null lists are tolerated and just leave the list of paths shorter or
        // empty.
        if (result != null && result.getPicList() != null) media.addAll(result.getPicList());
        if (result != null && result.getVideoList() != null) media.addAll(result.getVideoList());
        List<String> paths = new ArrayList<>();
        for (SplashADBean bean : media) paths.add(bean.getPath());
        // The folder is created before the download step; mkdirs returns false without error when
        // it already exists.
        new File(AppConstants.AD_DIR).mkdirs();
        dao.downloadFiles(AppConstants.AD_DIR, paths, null);
        return result;
    }
}
