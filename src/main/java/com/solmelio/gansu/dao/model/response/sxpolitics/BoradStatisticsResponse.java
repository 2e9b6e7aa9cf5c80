/*
 * Reply whose data maps string keys to integer values.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.Map;

public class BoradStatisticsResponse extends CommonResponse<Map<String, Integer>> {
}
