/*
 * Banner image loader that shows each image through ImageLoadUtils with the startup drawable as
 * fallback.
 */
package com.solmelio.gansu.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.solmelio.gansu.common.utils.FileUtils;
import com.solmelio.gansu.common.utils.ImageLoadUtils;
import com.solmelio.gansu.dao.config.AppConstants;
import com.solmelio.gansu.main.R;
import com.youth.banner.loader.ImageLoader;

import java.io.File;

public class BannerImageLoader extends ImageLoader {
    private final boolean isAd;

    public BannerImageLoader(boolean isAd) { this.isAd = isAd; }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // For ads, the path is mapped by file name to the local copy in AD_DIR, so a remote
        // .../x.jpg becomes AD_DIR/x.jpg; otherwise the path is used as given.
        Object source = isAd ? new File(AppConstants.AD_DIR, FileUtils.getFileName(path.toString())) : path;
        ImageLoadUtils.load(0, context, imageView, source, R.drawable.startup, R.drawable.startup);
    }
}
