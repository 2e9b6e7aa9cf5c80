/*
 * Server URLs and the ad folder; AD_DIR calls BaseApplication.instance() at class load, so it
 * needs onCreate to have run.
 */
package com.solmelio.gansu.dao.config;

import com.solmelio.gansu.common.base.BaseApplication;

public class AppConstants {
    public static final String MAIN_SERVER = "https://portal.example/";
    public static final String SPLASH_AD_JSON = MAIN_SERVER + "json/ad/splash.json";
    public static final String AD_DIR = BaseApplication.instance().getFilesDir() + "/ad";
}
