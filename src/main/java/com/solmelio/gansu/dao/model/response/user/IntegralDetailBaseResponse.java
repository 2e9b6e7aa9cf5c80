/*
 * Reply whose data is a list of Detail rows, each a user id, an action and a points value.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralDetailBaseResponse extends CommonResponse<List<IntegralDetailBaseResponse.Detail>> {
    public static class Detail {
        public String userId, action;
        public int points;
    }
}
