/*
 * Runs the app's launch screen: it first turns any push payload into a notification message and
 * jumps to the main screen, or else shows a per-version privacy popup, requests permissions, and
 * then opens either the guide screen or a startup advertisement. The presenter fetches the ad and
 * hands it back through handleAppAd or handleError. A video ad runs until it completes or is
 * skipped, while picture ads run under a three-second skip countdown. Every exit path ends in
 * navigateToMain, which cancels the countdown and passes mNotifyMessage along to the main screen.
 * mSkipTimer, mAdResult and mMediaPlayer are shared between the async callbacks and the click
 * handlers.
 */
package com.solmelio.gansu.main.guide;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.PushManager;
import com.luck.picture.lib.tools.ScreenUtils;
import com.solmelio.gansu.common.base.BaseApplication;
import com.solmelio.gansu.common.utils.PrivacyUtils;
import com.solmelio.gansu.common.utils.PreferenceUtils;
import com.solmelio.gansu.common.utils.FileUtils;
import com.solmelio.gansu.common.utils.AppUtils;
import com.solmelio.gansu.common.utils.ImageLoadUtils;
import com.solmelio.gansu.common.http.logic.HttpLogic;
import com.solmelio.gansu.common.transfer.request.JsonUtils;
import com.solmelio.gansu.core.base.BaseActivity;
import com.solmelio.gansu.core.callback.ActivityNavigationCallback;
import com.solmelio.gansu.core.utils.BannerImageLoader;
import com.solmelio.gansu.core.utils.GuideManager;
import com.solmelio.gansu.core.utils.PermissionUtils;
import com.solmelio.gansu.dao.config.AppConstants;
import com.solmelio.gansu.dao.logic.main.RequestSplashADLogic;
import com.solmelio.gansu.dao.model.notification.PushBean;
import com.solmelio.gansu.dao.model.others.NotifyMessage;
import com.solmelio.gansu.dao.model.others.WebBean;
import com.solmelio.gansu.dao.model.response.main.SplashADBean;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.presenter.SplashPresenter;
import com.solmelio.gansu.dao.wrapper.main.SplashWrapper;
import com.solmelio.gansu.main.R;
import com.solmelio.gansu.main.R2;
import com.solmelio.gansu.main.activity.MainActivity;
import com.solmelio.gansu.main.service.GeTuiIntentService;
import com.solmelio.gansu.main.service.GeTuiPushService;
import com.solmelio.gansu.main.widget.PrivacyPopup;
import com.tencent.smtt.sdk.QbSdk;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of the splash contract and as the banner click listener, so banner taps
 * arrive in OnBannerClick with the page index.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashWrapper.View, OnBannerListener {

    /**
     * 广告类
     */
    private SplashADResult mAdResult;

    //静态图片
    @BindView(R2.id.iv_img)
    ImageView      ivImg;
    //banner图片
    @BindView(R2.id.iv_banner)
    Banner         ivBanner;
    //视频广告
    @BindView(R2.id.player)
    VideoView      mPlayer;
    /**
     * Starts false while the prepared player is already at zero volume, so the first tap on the
     * voice button turns sound on.
     */
    boolean isMuted;
    @BindView(R2.id.voice_control)
    ImageView           ivVoiceControl;
    @BindView(R2.id.tv_skip)
    TextView            tvSkip;
    /**
     * 视频广告容器
     */
    @BindView(R2.id.rl_video_bg)
    RelativeLayout      rl_video_bg;
    /**
     * 跳过广告按钮计时器
     */
    private SkipCountDownTimer                  mSkipTimer;
    /**
     * Stays null until the video is prepared, so the voice button does nothing before then.
     */
    private MediaPlayer                         mMediaPlayer;
    /**
     * 推送消息实体
     */
    private NotifyMessage                       mNotifyMessage;
    /**
     * 视频播放时间
     */
    private int                                 mPosition;
    /**
     * 隐私政策弹窗
     */
    private PrivacyPopup                        mPrivacyPopup;
    /**
     * 是否同意隐私政策
     */
    private boolean privacyAgreed;
    /**
     * 是否从设置页面返回
     */
    private boolean mOnActivityResult = false;

    /**
     * Builds a fresh 300 ms fade from transparent to opaque on each call, because each view
     * animates its own instance; fillAfter keeps the view opaque after the fade ends.
     */
    private AlphaAnimation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * Only starts the ad request; the result arrives later through handleAppAd, or through
     * handleError on failure.
     */
    private void initView() {
        mPresenter.requestAppAd();
    }

    /**
     * Both calls use the application context; the push service is initialised before the intent
     * service that receives its messages is registered.
     */
    private void initPush() {
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);

        // 注册intentService，参数为继承了GTIntentService的service
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }

    /**
     * 初始化统计sdk
     */
    private void initStatistics() {
        com.tencent.stat.StatService.registerActivityLifecycleCallbacks(this.getApplication());
    }

    /**
     * Drives the launch flow once the privacy step is over; the permission callbacks decide
     * whether the app finishes, waits for the settings screen, or moves on to the guide or the ad.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // A push launch has already navigated to the main screen from handlePushIntent, so no
        // permission prompt or ad is shown on top of it.
        if (mNotifyMessage != null) return;
        mOnActivityResult = false;
        // The flag is cleared first so that only a new trip to settings makes onResume ask again.
        PermissionUtils.requestPermission(context,
                "存储",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void permissionDenied(boolean never) {
                        finish();
                    }

                    // Runs the site-info request and push setup on every grant, before branching
                    // on whether this app version has shown its guide yet.
                    @Override
                    public void permissionGranted() {
                        //请求配置信息
                        mPresenter.requestSiteInfo();
                        //初始化推送
                        initPush();

                        // The key includes the version name, so each new version reads a fresh key
                        // and, unless it was set elsewhere, sends the user to the guide.
                        if (!PreferenceUtils.getBoolean(context, "FIRST_INSTALL" + AppUtils.getVersionName(context))) {
                            //引导页
                            ARouter.getInstance()
                                    .build("/main/GuideActivity")
                                    .withTransition(R.anim.fade_in, R.anim.fade_out)
                                    .navigation(SplashActivity.this, new ActivityNavigationCallback(SplashActivity.this));

                            //标记已经进入过引导页
                            GuideManager.getInstance().markShown();
                        } else {
                            //开屏广告
                            initView();
                        }
                    }

                    // Set when the user is sent to the system settings screen; onResume checks it
                    // and asks again once the user returns.
                    @Override
                    public void permissionSettting() {
                        mOnActivityResult = true;
                    }
                },
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * 处理推送消息(其实就是，带参数跳转)
     */
    private void handlePushIntent() {
        // Push launches carry a JSON string extra named data; without it this method does nothing
        // and the normal launch continues.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            // A payload that fails to parse, or has no custom block, is ignored, and the normal
            // launch continues.
            PushBean bean = JsonUtils.fromJson(data, PushBean.class);
            if (bean != null && bean.getCustom() != null) {
                String id = bean.getCustom().getId();
                String contentType = bean.getCustom().getContentType();
                String listpattern = bean.getCustom().getmListpattern();
                String pubUrl = bean.getCustom().getPubUrl();
                String isChild = bean.getCustom().getIsChild();
                String msgCode = bean.getCustom().getMsgCode();
                String content = bean.getCustom().getContent();
                String msgType = bean.getCustom().getMsgType();
                String messageId = bean.getCustom().getMessageId();

                // Numeric fields arrive as strings and are converted only when non-empty; a
                // non-numeric value would make Integer.valueOf throw NumberFormatException.
                mNotifyMessage = new NotifyMessage();
                mNotifyMessage.setId(id);
                if (!TextUtils.isEmpty(contentType))
                    mNotifyMessage.setContentType(Integer.valueOf(contentType));
                if (!TextUtils.isEmpty(listpattern))
                    mNotifyMessage.setListpattern(Integer.valueOf(listpattern));
                if (!TextUtils.isEmpty(isChild))
                    mNotifyMessage.setIsChild(Integer.valueOf(isChild));
                mNotifyMessage.setTitle(bean.getTitle());
                mNotifyMessage.setPubUrl(pubUrl);
                mNotifyMessage.setMsgType(msgType);
                mNotifyMessage.setMsgCode(msgCode);
                mNotifyMessage.setMessageId(messageId);
                mNotifyMessage.setContent(content);
                // Navigation happens before initData's other steps, and the non-null
                // mNotifyMessage later makes requestPermissions return at once.
                navigateToMain();
            }
        }
    }

    /**
     * Agreeing stores a per-version flag, while declining stores nothing; both then continue to
     * the permission request, so a decline shows the popup again on the next launch.
     */
    private void showPrivacyAgreementPopup() {
        if (PrivacyUtils.shouldShowPrivacy(context)) {
            if (mPrivacyPopup == null || mPrivacyPopup.isShowing()) {
                // The popup is three quarters of the screen in each direction, for example 810 by
                // 1440 on a 1080 by 1920 screen, and touches outside it do not close it.
                mPrivacyPopup = new PrivacyPopup(this, ScreenUtils.getScreenWidth(this) * 3 / 4,
                        ScreenUtils.getScreenHeight(this) * 3 / 4, "https://app.example/" + "html/serviceSummary.html");
                mPrivacyPopup.setPopupGravity(Gravity.CENTER);
                mPrivacyPopup.setAllowDismissWhenTouchOutside(false);
            }
            mPrivacyPopup.showPopupWindow();
            // The clicked view's tag must hold a Boolean, since it is cast directly to decide
            // agree or decline.
            mPrivacyPopup.setOnResultClickListener(v -> {
                boolean isAgree = (boolean) v.getTag();

                if (isAgree) {
                    PreferenceUtils.putBoolean(context, "FIRST_INSTALL_PRIVACY" + AppUtils.getVersionName(context), true);
                }
                mPrivacyPopup.dismiss();
                requestPermissions();
            });
        } else {
            requestPermissions();
        }
    }

    /**
     * Cancels any running countdown before starting a new one, so only one timer ever drives
     * navigateToMain; it ticks once per second for 3 seconds.
     */
    private void startCountDownTimer() {
       if (mSkipTimer != null) {
            mSkipTimer.cancel();
            mSkipTimer = null;
        }
        mSkipTimer = new SkipCountDownTimer(3000, 1000);
        mSkipTimer.start();

    }

    private void cancelSkipCountdown() {
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
            mSkipTimer = null;
        }
    }

    /**
     * The position indexes the picture list in the same order that setBanner loaded the paths.
     */
    @Override
    public void OnBannerClick(int position) {
        // 开启了新页面，先取消定时器
        if (!TextUtils.isEmpty(mAdResult.getPicList().get(position).getUrl())) {
            if (mSkipTimer != null) {
                mSkipTimer.cancel();
            }
            UrlActivity.startAction(this, new WebBean(2, null, mAdResult.getPicList().get(position).getUrl()));
        }
    }

    /**
     * Only the first video is used, and videos win over pictures; an empty result or a null result
     * goes straight to the main screen.
     */
    @Override
    public void handleAppAd(SplashADResult result) {
        if (result == null) {
            navigateToMain();
            return;
        }
        mAdResult = result;
        List<SplashADBean> videoList = mAdResult.getVideoList();
        List<SplashADBean> imageList = mAdResult.getPicList();
        if (videoList != null && !videoList.isEmpty()) {
            playVideoAd(mAdResult.getVideoList().get(0));
        } else if (imageList != null && !imageList.isEmpty()) {
            // The countdown starts before the pictures are checked, so if a file is missing,
            // navigateToMain cancels it again.
            startCountDownTimer();
            showPicAds(imageList);
        } else {
            navigateToMain();
        }
    }

    /**
     * 跳转到主页
     */
    private void navigateToMain() {
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
            mSkipTimer = null;
        }
        // mNotifyMessage is null on a normal launch and holds the push data after a push launch.
        ARouter.getInstance().build("/main/main")
                .withParcelable("NotifyMessage", mNotifyMessage)
                .withTransition(R.anim.fade_in, R.anim.fade_out)
                .navigation(this, new ActivityNavigationCallback(this));
    }

    //图片广告
    private void showPicAds(List<SplashADBean> imageList) {
        // Ads are shown only from files already cached in the ad directory; any missing file skips
        // the ad entirely instead of loading it from the network.
        if (imageList.size() == 1) {
            String dataStr = imageList.get(0).getPath();
            if (FileUtils.isFileExists(dataStr, AppConstants.AD_DIR)) {
                File file = new File(AppConstants.AD_DIR, FileUtils.getFileName(dataStr));
                ImageLoadUtils.load(5,
                        context,
                        ivImg,
                        file,
                        R.drawable.startup,
                        R.drawable.startup);
                tvSkip.setVisibility(View.VISIBLE);
                ivImg.setAnimation(createFadeInAnimation());
                ivImg.setVisibility(View.VISIBLE);
            } else {
                navigateToMain();
            }
        } else {
            // A banner is shown only when every picture is cached; one missing file sends the user
            // straight to the main screen.
            for (int i = 0; i < imageList.size(); i++) {
                if (!FileUtils.isFileExists(imageList.get(i).getPath(), AppConstants.AD_DIR)) {
                    navigateToMain();
                    return;
                }
            }
            // setBanner restarts the countdown, so the banner gets a full 3 seconds from when it
            // is built.
            setBanner(imageList);
        }
    }

    //视频广告
    private void playVideoAd(SplashADBean data) {
        // Works the same way as the pictures: the cached file under the ad directory is played,
        // and a missing file goes straight to the main screen.
        String dataStr = data.getPath();
        if (FileUtils.isFileExists(dataStr, AppConstants.AD_DIR)) {
            // The video has no time limit; it ends only on completion, on a tap on skip, or
            // through an ad link.
            cancelSkipCountdown();
            // 视频播放完成监听
            mPlayer.setOnCompletionListener(new VideoCompletionListener());

            // The prepared player is kept so the voice button can change its volume, and it starts
            // at zero volume.
            mPlayer.setOnPreparedListener(mp -> {
                mMediaPlayer = mp;
                mMediaPlayer.setVolume(0, 0);
            });
            File file = new File(AppConstants.AD_DIR, FileUtils.getFileName(dataStr));
            tvSkip.setText("跳过");
            ivVoiceControl.setVisibility(View.VISIBLE);
            rl_video_bg.setAnimation(createFadeInAnimation());
            rl_video_bg.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.VISIBLE);
            mPlayer.setVideoPath(file.getAbsolutePath());
            //视频广告点击区域监听
            mPlayer.setOnTouchListener((v, event) -> {
                if (!TextUtils.isEmpty(data.getUrl())) {
                    UrlActivity.startAction(SplashActivity.this, new WebBean(2, null, data.getUrl()));
                }
                // Returning false leaves the touch unconsumed, so the VideoView still handles it.
                return false;
            });
            mPlayer.start();
        } else {
            navigateToMain();
        }
    }

    //videoView监听
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // 视频播放完成后跳转主页
            navigateToMain();
        }
    }

    //计时器
    class SkipCountDownTimer extends CountDownTimer {
        /**
         * Created only through startCountDownTimer, which holds the single live instance in
         * mSkipTimer.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null checks guard against the label not being bound when the timer fires.
            if (tvSkip != null)
                tvSkip.setText("跳过 0");
            navigateToMain();
        }

        /**
         * Integer division truncates the remaining milliseconds before rounding, so 2999 ms shows
         * 2.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSkip != null)
                tvSkip.setText("跳过 " + Math.round(millisUntilFinished / 1000));
        }
    }

    /**
     * Shows skip first, then collects the cached file paths in list order; that order is also the
     * index passed to OnBannerClick.
     */
    public void setBanner(List<SplashADBean> data) {
        tvSkip.setVisibility(View.VISIBLE);
        List<String> path = new ArrayList<>();
        for (SplashADBean d : data) {
            path.add(d.getPath());
        }
        startCountDownTimer();
        ivBanner.setOnBannerListener(this);
        // The view pager is stretched to fill the parent when present, so the pictures cover the
        // full screen.
        if (ivBanner.getViewPager() != null) {
            ivBanner.getViewPager().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        ivBanner.setBannerStyle(1);
        ivBanner.setIndicatorGravity(6);
        ivBanner.setImageLoader(new BannerImageLoader(true));
        ivBanner.setImages(path);
        ivBanner.start();
        ivBanner.startAutoPlay();
        ivBanner.setAnimation(createFadeInAnimation());
        ivBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Push handling runs first so that a push launch can navigate right away; the remaining setup
     * still runs afterwards.
     */
    @Override
    protected void initData() {
        handlePushIntent();

        // If the main screen is already in the app's activity stack, this splash closes and the
        // launch flow is skipped.
        if (BaseApplication.instance().isContains(MainActivity.class)) {
            finish();
            return;
        }
        this.initStatistics();
        QbSdk.initX5Environment(getApplicationContext(), null);
        // The privacy flag is keyed by version name, so each new version asks for agreement again.
        privacyAgreed = PreferenceUtils.getBoolean(context, "FIRST_INSTALL_PRIVACY" + AppUtils.getVersionName(context));

        if (privacyAgreed) {
            requestPermissions();
        } else {
            showPrivacyAgreementPopup();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return null;
    }


    /**
     * Saves the playback position in milliseconds only while the video is playing; onRestart uses
     * it to resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPosition = mPlayer.getCurrentPosition();
                mPlayer.pause();
            }
        }
    }

    /**
     * Starts the player and seeks to the saved position; mPosition stays 0 if the video was never
     * paused while playing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPlayer != null) {
            mPlayer.start();
            mPlayer.seekTo(mPosition);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelSkipCountdown();
    }

    /**
     * Re-requests permissions only after requestPermissions was sent to the settings screen, which
     * set mOnActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 从权限设置页面返回后重新申请权限
        if (mOnActivityResult) {
            requestPermissions();
        }
    }

    /**
     * A single handler serves the static picture, the skip label and the voice button, told apart
     * by view id.
     */
    @OnClick({R2.id.iv_img, R2.id.tv_skip, R2.id.voice_control})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_img) {
            // The static picture is shown only for a single-picture ad, so its link is always the
            // first list entry.
            if (!TextUtils.isEmpty(mAdResult.getPicList().get(0).getUrl())) {
                cancelSkipCountdown();
                UrlActivity.startAction(this, new WebBean(2, null, mAdResult.getPicList().get(0).getUrl()));
            }
        } else if (i == R.id.tv_skip) {
            navigateToMain();
        } else if (i == R.id.voice_control) {
            // Toggles between full and zero volume and swaps the icon to match; isMuted is flipped
            // after each change.
            if (mMediaPlayer != null) {
                if (!isMuted) {
                    mMediaPlayer.setVolume(1, 1);
                    ivVoiceControl.setBackgroundResource(R.drawable.ic_splash_voice_normal);
                } else {
                    mMediaPlayer.setVolume(0, 0);
                    ivVoiceControl.setBackgroundResource(R.drawable.ic_splash_voice_mute);
                }
                isMuted = !isMuted;
            }
        }
    }

    /**
     * The cast requires the presenter passed in to be a SplashPresenter.
     */
    @Override
    public void setPresenter(SplashWrapper.Presenter presenter) {
        mPresenter = (SplashPresenter) presenter;
    }

    /**
     * Only a failure of the splash-ad request moves on to the main screen, so a missing ad does
     * not leave the user stuck on the splash; other request errors are ignored here.
     */
    @Override
    public <T extends HttpLogic> void handleError(Class<T> type, int errorCode, String message) {
        if (RequestSplashADLogic.class.getName().equalsIgnoreCase(type.getName())) {
            navigateToMain();
        }
    }
}
