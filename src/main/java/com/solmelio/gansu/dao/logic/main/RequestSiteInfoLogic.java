package com.solmelio.gansu.dao.logic.main;

import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.http.logic.HttpLogic;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.config.ConfigManager;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;

public class RequestSiteInfoLogic extends HttpLogic<RequestSiteInfoResult> {
    @Override
    protected RequestSiteInfoResult request() {
        return new MainDao(BaseApplication.instance(), ConfigManager.initMainServiceProvider()).getSiteInfo(true);
    }
}
