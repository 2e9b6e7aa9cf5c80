package com.solmelio.gansu.common.utils;

import java.io.File;

public class FileUtils {
    /**
     * The last part of a url or path.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Whether the file that url names has been saved in dir.
     */
    public static boolean isFileExists(String url, String dir) {
        return url != null && new File(dir, getFileName(url)).isFile();
    }
}
