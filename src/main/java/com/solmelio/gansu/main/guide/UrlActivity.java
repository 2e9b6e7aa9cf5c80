/*
 * Shows a web page described by a WebBean. startAction stores the bean under the extra "web"; the
 * title bar shows its title and the WebView loads its url.
 */
package com.solmelio.gansu.main.guide;

import android.content.Context;
import android.content.Intent;

import com.solmelio.gansu.core.base.BaseActivity;
import com.solmelio.gansu.dao.model.others.WebBean;
import com.solmelio.gansu.main.R;
import com.tencent.smtt.sdk.WebView;

public class UrlActivity extends BaseActivity<Object> {
    public static void startAction(Context context, WebBean bean) {
        context.startActivity(new Intent(context, UrlActivity.class).putExtra("web", bean));
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_url; }

    /**
     * This method and initData both read the bean back from the intent, so the activity has to be
     * started with a "web" extra, as startAction does.
     */
    @Override
    protected String getTitleText() { return ((WebBean) getIntent().getSerializableExtra("web")).title; }

    @Override
    protected void initData() {
        ((WebView) findViewById(R.id.web_view)).loadUrl(((WebBean) getIntent().getSerializableExtra("web")).url);
    }
}
