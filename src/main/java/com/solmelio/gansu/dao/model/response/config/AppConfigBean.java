/*
 * App config reply whose data is a free-form map from strings to objects.
 */
package com.solmelio.gansu.dao.model.response.config;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.Map;

public class AppConfigBean extends CommonResponse<Map<String, Object>> {
}
