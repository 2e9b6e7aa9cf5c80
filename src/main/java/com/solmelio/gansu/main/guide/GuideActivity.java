/*
 * Guide screen shown without a title bar. Its one action is the enter button, which routes on to
 * the main screen.
 */
package com.solmelio.gansu.main.guide;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solmelio.gansu.core.base.BaseActivity;
import com.solmelio.gansu.core.callback.ActivityNavigationCallback;
import com.solmelio.gansu.main.R;

@Route(path = "/main/GuideActivity")
public class GuideActivity extends BaseActivity<Object> {
    @Override
    protected int getLayoutId() { return R.layout.activity_guide; }

    @Override
    protected boolean isShowTitleBar() { return false; }

    @Override
    protected void initData() {
        // Navigates by the path that MainActivity registers, with a fade-in/fade-out transition.
        // The result of the navigation goes to an ActivityNavigationCallback bound to this
        // activity.
        findViewById(R.id.btn_enter).setOnClickListener(v -> ARouter.getInstance().build("/main/main")
                .withTransition(R.anim.fade_in, R.anim.fade_out).navigation(this, new ActivityNavigationCallback(this)));
    }
}
