/*
 * Base activity that registers itself in the application's activity list for its lifetime, applies
 * window options from overridable hooks, binds views, builds the presenter by reflection and then
 * calls initData. Permission results are forwarded to PermissionUtils.
 */
package com.solmelio.gansu.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.core.utils.PermissionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

public abstract class BaseActivity<P> extends Activity {
    protected Context context;
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Removed again in onDestroy; BaseApplication.isContains reads this list.
        BaseApplication.instance().activities.add(this);
        // Window features must be requested before setContentView, which is why this comes first.
        if (!isShowTitleBar()) requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullScreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        if (getTitleText() != null) setTitle(getTitleText());
        // Binding comes after setContentView so the view lookups find the inflated layout.
        ButterKnife.bind(this);
        try {
            // P is read from the direct superclass's type argument, so a subclass must extend
            // BaseActivity with a concrete presenter class; any public one-argument constructor
            // accepting this activity is used, the last match wins, and with no match mPresenter
            // stays null.
            for (Constructor<?> c : ((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(this)) mPresenter = (P) c.newInstance(this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // initData runs last, once views and presenter are ready.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.instance().activities.remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected boolean isShowTitleBar() { return true; }
    protected boolean isFullScreen() { return false; }
    protected String getTitleText() { return null; }
}
