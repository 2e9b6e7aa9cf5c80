package com.solmelio.gansu.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solmelio.gansu.core.utils.PermissionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;

/**
 * Base screen: creates the presenter named by P (its constructor takes this screen), sets the
 * layout, title bar and full screen mode, binds the views and then calls initData.
 */
public abstract class BaseActivity<P> extends Activity {
    protected Context context;
    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!isShowTitleBar()) requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullScreen()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        if (getTitleText() != null) setTitle(getTitleText());
        ButterKnife.bind(this);
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Constructor<?> c : ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0]).getConstructors()) {
                if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(this)) {
                    try {
                        mPresenter = (P) c.newInstance(this);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected String getTitleText() {
        return null;
    }
}
