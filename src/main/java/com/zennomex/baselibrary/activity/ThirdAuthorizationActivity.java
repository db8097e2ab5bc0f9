/*
 * Runs a sign-in-with-this-app request that arrives as a URI carrying client_id, redirectUri and
 * state. readIntent stores these parameters, then init shows the signed-in user from a
 * UserInfoEvent subscription and asks the presenter for the third party's details. onThirdAuthInfo
 * keeps those details and enables the login button. A click then asks the presenter for an
 * authorization code. onThirdAuthCode opens the requested redirect URI with the code and state
 * appended, but only if that URI matches the registered one by scheme, authority and path.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.rxbus.UserInfoEvent;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URLDecoder;

public class ThirdAuthorizationActivity extends BaseActivity<ThirdAuthorizationPresenter, IThirdAuthorization> implements IThirdAuthorization {
    private static final String TAG = "ThirdAuthorizationActiv";
    public static final String EXTRA_CLIENT_ID = "extra_client_id";
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_third_party)
    ImageView ivThirdParty;
    @BindView(R2.id.tv_third_name)
    TextView tvThirdName;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.tv_account)
    TextView tvAccount;
    @BindView(R2.id.btn_login)
    Button btnLogin;

    /**
     * Holds the event-bus subscription made in init so that onDestroy can clear it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String clientId;
    private String redirectUri;
    private String state;
    /**
     * Set only by a successful onThirdAuthInfo; onLoginClick and onThirdAuthCode read it
     * afterwards.
     */
    private ThirdAuthInfo thirdAuthInfo;

    /**
     * The given URI becomes the intent data that readIntent parses.
     */
    public static void startActivity(Activity context, Uri uri) {
        Intent intent = new Intent(context, ThirdAuthorizationActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected ThirdAuthorizationPresenter createPresenter() {
        return new ThirdAuthorizationPresenter();
    }

    @Override
    protected IThirdAuthorization createView() {
        return this;
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_third_authorization;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first, because init passes clientId to the presenter.
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            clientId = uri.getQueryParameter("client_id");
            try {
                String encod="utf-8";
                // If the redirectUri parameter is absent, decode receives null and throws; the
                // catch then leaves redirectUri null, which onThirdAuthCode reports as "no
                // redirectUri found".
                redirectUri =URLDecoder.decode(uri.getQueryParameter("redirectUri"),encod);
            }catch (Exception e){
                e.printStackTrace();
            }
            state = uri.getQueryParameter("state");
        }
    }

    private void init() {
        // Events are delivered on the main thread, so onUserInfoComplete can touch views directly.
        compositeDisposable.add(RxBus.get().registerSticky(UserInfoEvent.class, AndroidSchedulers.mainThread(),event ->
                onUserInfoComplete(event)));
        showLoading();
        getPresenter().getThirdPartInfo(clientId);
        // Both the title and the account label insert the app name into a format string resource.
        String title = String.format( Utils.getString(R.string.base_use_app_login), DeviceUtil.getAppName());
        headerBar.setTitle(title);
        String account = String.format( Utils.getString(R.string.base_app_account),DeviceUtil.getAppName());
        tvAccount.setText(account);
        headerBar.setTvRightClickListener(view ->onBackPressedSupport());
    }

    private void onUserInfoComplete(UserInfoEvent userInfo) {
        // the first event of a new login carries no user yet (nothing cached): wait for the next
        if(userInfo != null && userInfo.getUserInfo() != null) {
            LogUtils.e(TAG, userInfo.toString()+"===");
            updateUserInfo(userInfo.getUserInfo());
            return;
        }
        LogUtils.e(TAG, "userInfo is nullllll===");
    }

    private void updateUserInfo(UserInfo userInfo) {
        // Only a null nickname falls back to the phone number; an empty nickname is shown as
        // empty.
        String user = userInfo.getNickName() == null ? userInfo.getPhone() : userInfo.getNickName();
        tvName.setText(user);
        String imageUrl = userInfo.getImageUrl();
        ImageLoadUtils.loadImage(ivAvatar,imageUrl,"public",R.drawable.base_default_icon);
    }

    @Override
    public void onThirdAuthInfo(boolean isSuccess, ThirdAuthInfo thirdAuthInfo, String message) {
        dismissLoading();
        // On failure thirdAuthInfo keeps its previous value and the button state is left
        // unchanged.
        if (!isSuccess) {
            Toast(message);
            return;
        }
        this.thirdAuthInfo = thirdAuthInfo;
        btnLogin.setEnabled(true);
        tvThirdName.setText(thirdAuthInfo.getApplicationName());
        ImageLoadUtils.loadImage(ivThirdParty,thirdAuthInfo.getApplicationIcon(),0);
    }

    @OnClick(R2.id.btn_login)
    public void onLoginClick(View view) {
        showLoading();
        // The presenter gets the registered redirect URI from thirdAuthInfo, not the one from the
        // incoming request.
        getPresenter().getThirdAuthCode(clientId,thirdAuthInfo.getRedirectUri());
    }

    @Override
    public void onThirdAuthCode(boolean isSuccess, ThirdAuthCode thirdAuthCode,String message) {
        dismissLoading();
        // The checks run in this order: a missing redirect URI is reported even when the code
        // request succeeded, and a failed request is reported before any match check.
        if(redirectUri == null){
            Toast("no redirectUri found");
            return;
        }
        if(!isSuccess){
            Toast(message);
            return;
        }
        if (thirdAuthInfo == null || !matchesRegisteredRedirectUri(redirectUri, thirdAuthInfo.getRedirectUri())) {
            Toast("redirectUri does not match the registered redirectUri");
            return;
        }
        Uri uri;
        if (redirectUri.contains("?")) {
            uri = Uri.parse(redirectUri + "&code=" + thirdAuthCode.getThirdPartyCode() + (state != null ? ("&state=" + Uri.encode(state)) : ""));
        } else {
            uri = Uri.parse(redirectUri + "?code=" + thirdAuthCode.getThirdPartyCode() + (state != null ? ("&state=" + Uri.encode(state)) : ""));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // Closes this activity and the activities below it in the task that share its affinity, so
        // the user ends up in the app that opened the redirect.
        finishAffinity();
    }

    private boolean matchesRegisteredRedirectUri(String requested, String registered) {
        if (requested == null || registered == null) {
            return false;
        }
        Uri requestedUri = Uri.parse(requested);
        Uri registeredUri = Uri.parse(registered);
        return requestedUri.getScheme() != null
                && requestedUri.getScheme().equalsIgnoreCase(registeredUri.getScheme())
                && TextUtils.equals(requestedUri.getEncodedAuthority(), registeredUri.getEncodedAuthority())
                && TextUtils.equals(requestedUri.getEncodedPath(), registeredUri.getEncodedPath());
    }

    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            // Clearing disposes the subscription, so no user event reaches the views after
            // destroy.
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
