/*
 * Channel info request parameters; adds nothing to the inherited map.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class ChannelInfoParams extends CommonParams {
}
