/*
 * Upload parameters holding the File as a field, separate from the inherited map.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

import java.io.File;

public class BoradUpLoadParams extends CommonParams {
    private final File file;

    public BoradUpLoadParams(File file) { this.file = file; }
    public File getFile() { return file; }
}
