/*
 * Reply whose data lists Rule entries, each an action, its description and a points value.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralRuleResponse extends CommonResponse<List<IntegralRuleResponse.Rule>> {
    public static class Rule {
        public String action, description;
        public int points;
    }
}
