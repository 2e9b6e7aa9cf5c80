/*
 * Reply whose data is a list of BoradBean items.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class BoradSerchResponse extends CommonResponse<List<BoradBean>> {
}
