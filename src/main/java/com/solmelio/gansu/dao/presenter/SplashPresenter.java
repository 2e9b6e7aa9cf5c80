package com.solmelio.gansu.dao.presenter;

import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.logic.main.RequestSiteInfoLogic;
import com.solmelio.gansu.dao.logic.main.RequestSplashADLogic;
import com.solmelio.gansu.dao.wrapper.main.SplashWrapper;

public class SplashPresenter implements SplashWrapper.Presenter {
    private final SplashWrapper.View view;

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
        new RequestSiteInfoLogic().start(view, ConfigManager::setSiteInfo);
    }
}
