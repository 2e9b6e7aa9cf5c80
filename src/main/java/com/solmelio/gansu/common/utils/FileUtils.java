/*
 * Takes a URL's last path segment as a file name and checks that it exists as a file in a
 * directory.
 */
package com.solmelio.gansu.common.utils;

import java.io.File;

public class FileUtils {
    public static String getFileName(String url) { return new File(url).getName(); }

    public static boolean isFileExists(String url, String dir) {
        return url != null && new File(dir, getFileName(url)).isFile();
    }
}
