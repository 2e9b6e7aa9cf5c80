package com.solmelio.gansu.main.guide;

import android.content.Context;
import android.content.Intent;

import com.solmelio.gansu.core.base.BaseActivity;
import com.solmelio.gansu.dao.model.others.WebBean;
import com.solmelio.gansu.main.R;
import com.solmelio.gansu.main.R2;
import com.tencent.smtt.sdk.WebView;

import butterknife.BindView;

public class UrlActivity extends BaseActivity<Object> {
    @BindView(R2.id.web_view)
    WebView webView;

    public static void startAction(Context context, WebBean bean) {
        context.startActivity(new Intent(context, UrlActivity.class).putExtra("web", bean));
    }

    private WebBean getWebBean() {
        return (WebBean) getIntent().getSerializableExtra("web");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_url;
    }

    @Override
    protected String getTitleText() {
        return getWebBean().title;
    }

    @Override
    protected void initData() {
        webView.loadUrl(getWebBean().url);
    }
}
