/*
 * Channel list reply on the raw CommonResponse type, with an id plus top-level and child channel
 * lists; setters let callers replace either list after parsing.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.ChannelBean;

import java.util.List;

public class ChannelListResult extends CommonResponse {
    private String id;
    private List<ChannelBean> list, children;

    public String getId() { return id; }
    public List<ChannelBean> getList() { return list; }
    public void setList(List<ChannelBean> list) { this.list = list; }
    public List<ChannelBean> getChildren() { return children; }
    public void setChildren(List<ChannelBean> children) { this.children = children; }
}
