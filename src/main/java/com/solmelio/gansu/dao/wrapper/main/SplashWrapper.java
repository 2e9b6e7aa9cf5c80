/*
 * Pairs two roles. The splash view receives its presenter, the ad result and HTTP errors. The
 * presenter starts the ad and site-info requests.
 */
package com.solmelio.gansu.dao.wrapper.main;

import com.solmelio.gansu.common.http.logic.HttpLogic;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;

public interface SplashWrapper {
    interface View extends HttpLogic.ErrorHandler {
        void setPresenter(Presenter presenter);

        void handleAppAd(SplashADResult result);
    }

    interface Presenter {
        void requestAppAd();

        void requestSiteInfo();
    }
}
