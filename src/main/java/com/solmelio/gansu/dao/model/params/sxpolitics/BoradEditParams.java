package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class BoradEditParams extends CommonParams {
    public BoradEditParams(String id, String title, String content, String type) {
        map.put("id", id);
        map.put("title", title);
        map.put("content", content);
        map.put("type", type);
    }
}
