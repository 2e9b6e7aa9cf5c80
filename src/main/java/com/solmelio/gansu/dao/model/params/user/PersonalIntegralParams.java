/*
 * Personal request parameters, using only the inherited map.
 */
package com.solmelio.gansu.dao.model.params.user;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class PersonalIntegralParams extends CommonParams {
}
