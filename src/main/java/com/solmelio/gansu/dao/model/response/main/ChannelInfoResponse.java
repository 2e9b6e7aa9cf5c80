/*
 * Reply whose data is a single ChannelBean.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class ChannelInfoResponse extends CommonResponse<ChannelBean> {
}
