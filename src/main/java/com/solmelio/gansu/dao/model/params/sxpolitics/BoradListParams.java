/*
 * List request parameters, using only the inherited map.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class BoradListParams extends CommonParams {
}
