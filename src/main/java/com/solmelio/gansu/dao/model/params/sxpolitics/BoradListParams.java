package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class BoradListParams extends CommonParams {
    public BoradListParams(int pageNo, int pageSize) {
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
    }
}
