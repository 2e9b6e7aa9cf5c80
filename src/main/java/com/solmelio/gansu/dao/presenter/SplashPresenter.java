/*
 * Presenter for the splash screen's two network calls. The ad result goes back to the view's
 * handleAppAd, while the site-info result is written into the shared static
 * ConfigManager.siteInfo. Both requests run through HttpLogic.start with the view as the error
 * handler.
 */
package com.solmelio.gansu.dao.presenter;

import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.http.logic.HttpLogic;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.logic.main.RequestSplashADLogic;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.wrapper.main.SplashWrapper;

public class SplashPresenter implements SplashWrapper.Presenter {
    private final SplashWrapper.View view;

    /**
     * Registers itself with the view while being constructed, so the view holds its presenter as
     * soon as one exists.
     */
    public SplashPresenter(SplashWrapper.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestAppAd() {
        new RequestSplashADLogic().start(view, view::handleAppAd);
    }

    @Override
    public void requestSiteInfo() {
        // The success callback overwrites the static ConfigManager.siteInfo, which other code
        // reads. Until this request completes, that field keeps its earlier value.
        new HttpLogic<RequestSiteInfoResult>() {
            @Override
            protected RequestSiteInfoResult request() {
                return new MainDao(BaseApplication.instance(), ConfigManager.initMainServiceProvider()).getSiteInfo(true);
            }
        }.start(view, result -> ConfigManager.siteInfo = result);
    }
}
