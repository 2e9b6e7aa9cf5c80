/*
 * Lists ARouter route classes from the classpath, ignoring the cookie, unlike DexFile, which lists
 * that dex's classes.
 */
package com.solmelio.gansu.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dalvik.system.DexFile;

/**
 * Host stand-in for the device's dex listing: ARouter's route scan gets its routes package's classes.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected static String[] getClassNameList(Object cookie) throws Exception {
        List<String> names = new ArrayList<>();
        for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources("com/alibaba/android/arouter/routes"))) {
            for (String file : new File(url.toURI()).list()) names.add("com.alibaba.android.arouter.routes." + file.replace(".class", ""));
        }
        return names.toArray(new String[0]);
    }
}
