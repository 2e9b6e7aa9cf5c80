/*
 * Splash ad reply with separate picture and video lists; either is null when absent from the JSON,
 * which RequestSplashADLogic checks.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class SplashADResult extends CommonResponse {
    private List<SplashADBean> picList, videoList;

    public List<SplashADBean> getPicList() { return picList; }
    public List<SplashADBean> getVideoList() { return videoList; }
}
