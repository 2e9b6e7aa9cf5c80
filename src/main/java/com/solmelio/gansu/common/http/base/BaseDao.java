/*
 * Base for data-access classes, holding the Context and NetConfig given at construction for
 * subclasses to use.
 */
package com.solmelio.gansu.common.http.base;

import android.content.Context;

import com.solmelio.gansu.common.transfer.request.NetConfig;

public class BaseDao {
    protected final Context context;
    protected final NetConfig netConfig;

    public BaseDao(Context context, NetConfig netConfig) {
        this.context = context;
        this.netConfig = netConfig;
    }
}
