/*
 * Main screen, registered under the router path /main/main. It supplies only its layout and loads
 * no data.
 */
package com.solmelio.gansu.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solmelio.gansu.core.base.BaseActivity;
import com.solmelio.gansu.main.R;

@Route(path = "/main/main")
public class MainActivity extends BaseActivity<Object> {
    @Override
    protected int getLayoutId() { return R.layout.activity_main; }

    @Override
    protected void initData() {}
}
