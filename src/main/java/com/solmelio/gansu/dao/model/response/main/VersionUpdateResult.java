/*
 * Version update reply carrying a version code and name.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class VersionUpdateResult extends CommonResponse {
    public int versionCode;
    public String versionName;
}
