package com.solmelio.gansu.dao.config;

import com.solmelio.gansu.common.base.BaseApplication;

public class AppConstants {
    /**
     * The portal's server, and the splash ad JSON on it.
     */
    public static final String MAIN_SERVER = "https://portal.example/";
    public static final String SPLASH_AD_JSON = MAIN_SERVER + "json/ad/splash.json";
    /**
     * Where the splash ad's pictures and videos are saved.
     */
    public static final String AD_DIR = BaseApplication.instance().getFilesDir() + "/ad";
}
