/*
 * Shows the launch screen while two things run side by side. The presenter loads global app info
 * and then reports the device, and a timer runs down the splash ad or a one-second pause. Each
 * side calls goNext when it finishes, which leaves only once deviceCollected and adDone are both
 * true, and leaving allows just one departure. A deep link from the launching intent, or one built
 * when the ad is tapped, is stored in Hippius config for a later screen. All timers share one
 * main-looper handler that onDestroy clears.
 */
package com.zennomex.hippius.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.ISplashActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.hippius.presenter.SplashPresenter;
import com.zennomex.mainlibrary.activity.GuideActivity;

/**
 * The launcher screen: loads the deployment's settings, reports the device, shows a downloaded
 * splash ad for its time, keeps a deep link for the home screen, then opens the guide (first
 * start) or the login page.
 */
public class SplashActivity extends BaseActivity<SplashPresenter, ISplashActivity> implements ISplashActivity {

    /**
     * Links with this host are stored as a third-party authorization request; any other host as an
     * app-open link.
     */
    private static final String DEEP_LINK_AUTHORIZE = "authorize";
    /**
     * How long the screen stays when there is no image ad.
     */
    private static final long DEFAULT_SHOW_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView ivAd;
    private TextView tvSkip;
    private View vIcon;
    private boolean deviceCollected;
    private boolean adDone;
    /**
     * Set on the first departure so a later goNext call cannot start a second screen.
     */
    private boolean leaving;
    private int countDown;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected ISplashActivity createView() {
        return this;
    }

    @Override
    protected Object setLayout() {
        return R.layout.hippius_activity_splash;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ivAd = findViewById(R.id.iv_splash_ad);
        tvSkip = findViewById(R.id.tv_skip);
        vIcon = findViewById(R.id.v_splash_icon);
        // Skipping ends the ad at once; the screen still waits for the device report.
        tvSkip.setOnClickListener(v -> onAdDone());
        parkDeepLink(getIntent().getData());
        // A restart asked by the login page goes straight on, without an ad.
        if (getIntent().getBooleanExtra("RESTART", false)) {
            // The ad counts as done at once, so goNext waits only on the device report.
            adDone = true;
        } else {
            showSplashAd();
        }
        // Starts the network side during the ad; its answer arrives in onGlobalAppInfo.
        getPresenter().getGlobalAppInfo();
    }

    private void parkDeepLink(Uri uri) {
        if (uri == null) return;
        if (DEEP_LINK_AUTHORIZE.equals(uri.getHost())) {
            Hippius.putConfig("scheme_third_party_auth", uri);
        } else {
            Hippius.putConfig("scheme_open_app", uri);
        }
    }

    private void showSplashAd() {
        TAdsInfo ad = getPresenter().getSplashAd();
        // A missing ad, or a material type other than "image" (case ignored), gets the plain
        // one-second wait.
        if (ad == null || !"image".equalsIgnoreCase(ad.getMaterialType())) {
            handler.postDelayed(this::onAdDone, DEFAULT_SHOW_MILLIS);
            return;
        }
        ivAd.setImageBitmap(BitmapFactory.decodeFile(ad.getFileName()));
        ivAd.setVisibility(View.VISIBLE);
        // The flag is compared as text, so any value whose text is not "0" shows the icon band.
        if (!"0".equals(String.valueOf(ad.getShowIconFlag()))) {
            vIcon.getLayoutParams().height = DeviceUtil.getSplashIconHeight();
            vIcon.setVisibility(View.VISIBLE);
        }
        if (ad.getSubMenuId() != null) {
            // The app behind the ad opens once the home screen is there.
            ivAd.setOnClickListener(v -> {
                Uri.Builder link = new Uri.Builder().scheme("hippius").authority("openapp")
                        .appendQueryParameter("menuid", ad.getSubMenuId());
                if (ad.getPageArgs() != null) link.appendQueryParameter("args", ad.getPageArgs());
                Hippius.putConfig("scheme_open_app", link.build());
                onAdDone();
            });
        }
        // The show time is in seconds.
        countDown = parseSeconds(ad.getShowTime());
        tvSkip.setVisibility(View.VISIBLE);
        tick();
    }

    private int parseSeconds(Object showTime) {
        try {
            // Text that is not a number, null included, gives 3 seconds; values below 1 become 1,
            // so "0" shows for one second.
            return Math.max(1, Integer.parseInt(String.valueOf(showTime)));
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    private void tick() {
        // A skip or tap already ended the ad, so a pending tick stops the countdown here.
        if (adDone) return;
        if (countDown <= 0) {
            onAdDone();
            return;
        }
        // With countDown 3 the label reads 3, 2, 1 one second apart, and the tick that finds 0
        // ends the ad, so the ad lasts 3 seconds.
        tvSkip.setText(getString(R.string.base_skip, countDown));
        countDown--;
        handler.postDelayed(this::tick, 1000);
    }

    private void onAdDone() {
        adDone = true;
        goNext();
    }

    @Override
    public void onGlobalAppInfo(boolean needCheckUpdate, AppVersionResponse configResponse, String menuIds) {
        if (needCheckUpdate) {
            // The update result comes back in onCheckUpdateCallback; the device report starts
            // either way.
            getPresenter().checkUpdate(configResponse);
        }
        getPresenter().collectDevice();
    }

    @Override
    public void onCollectDeviceSuccess() {
        deviceCollected = true;
        goNext();
    }

    @Override
    public void onCheckUpdateCallback(String showAppUpdateInfo) {
        Toast(showAppUpdateInfo);
    }

    /**
     * Leaves once both the device report and the ad are done: the guide on the first start, the
     * login page without a stored token, the unlock page when a lock is set, else home.
     */
    private void goNext() {
        // isFinishing keeps a late callback from starting a screen after the activity is already
        // closing.
        if (!deviceCollected || !adDone || leaving || isFinishing()) return;
        leaving = true;
        if (!SPConfig.getBoolean("sp_guide_shown", false)) {
            // Set before the guide starts, so the guide appears only on the first start that gets
            // this far.
            SPConfig.putBoolean("sp_guide_shown", true);
            startActivity(new Intent(this, GuideActivity.class));
        } else if (StringUtils.isEmpty(Hippius.getAccessToken())) {
            Utils.login(this);
        } else if (SPConfig.getBoolean("sp_fingerprint_lock_enable" + SPConfig.getString("sp_userid", ""), false)) {
            unlock(Constants.LoginPage.TYPE_UNLOCK_FINGERPRINT);
        } else if (SPConfig.getBoolean("sp_pattern_lock_enable" + SPConfig.getString("sp_userid", ""), false)) {
            unlock(Constants.LoginPage.TYPE_UNLOCK_PATTERN);
        } else {
            Utils.openHomePage(this);
        }
        // Every branch closes the splash, so back does not return to it.
        finish();
    }

    private void unlock(int type) {
        ARouter.getInstance().build(Constants.LOGIN_ROUTE).withInt(Constants.LoginPage.TYPE, type).navigation(this);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and the default delay so they cannot call goNext after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
