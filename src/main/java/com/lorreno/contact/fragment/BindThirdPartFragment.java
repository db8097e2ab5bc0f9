/*
 * Lists the three supported sign-in platforms as rows and binds or unbinds each one. PLATFORMS and
 * PROVIDERS are parallel arrays: index i pairs a social SDK platform with the provider string the
 * server uses. The rows are drawn first with an empty bound list, then again whenever the
 * presenter returns the bound accounts. A bind or unbind that succeeds asks for the list again, so
 * the spinner it started stays until onThirdPartInfos or onThirdPartError dismisses it.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.contact.R;
import com.lorreno.contact.presenter.BindThirdPartFragmentPresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * The third-party accounts (WeChat, QQ, Weibo) the user can sign in with: a tap binds an unbound
 * one through the platform's sign-in, or unbinds a bound one after a confirmation.
 */
public class BindThirdPartFragment extends BaseFragment<BindThirdPartFragmentPresenter, IBindThirdPartFragment>
        implements IBindThirdPartFragment {

    /**
     * Must stay the same length and order as PROVIDERS; for example, index 0 pairs WEIXIN with
     * "wechat".
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static final String[] PROVIDERS = {"wechat", "qq", "sina"};

    /**
     * The accounts the server reports as bound; it is empty until the first answer, so every row
     * first reads unbound.
     */
    private final ArrayList<BindThirdPartInfo> bound = new ArrayList<>();
    private LinearLayout llPlatforms;

    public static BindThirdPartFragment newInstance() {
        return new BindThirdPartFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_bind_third;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        llPlatforms = getRootView().findViewById(R.id.catl_ll_platforms);
        showRows();
        showLoading();
        getPresenter().getThirdPartInfos();
    }

    /**
     * Returns the first bound account with this provider string, or null when that platform is not
     * bound.
     */
    private BindThirdPartInfo boundInfo(String provider) {
        for (BindThirdPartInfo info : bound) {
            if (provider.equals(info.getProviderType())) {
                return info;
            }
        }
        return null;
    }

    private void showRows() {
        llPlatforms.removeAllViews();
        for (int i = 0; i < PLATFORMS.length; i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.contact_item_third_part, llPlatforms, false);
            // The lambda below captures this info, so a row's action is fixed when it is built.
            // That is why every change to bound is followed by showRows.
            BindThirdPartInfo info = boundInfo(PROVIDERS[i]);
            ((TextView) row.findViewById(R.id.catl_tv_name)).setText(PLATFORMS[i].getName());
            ((TextView) row.findViewById(R.id.catl_tv_status)).setText(info == null
                    ? Utils.getString(R.string.contact_third_unbound) : Utils.getString(R.string.contact_third_bound));
            // Copied to a final local so that the lambda can capture the index.
            final int index = i;
            row.setOnClickListener(v -> {
                if (info == null) {
                    bind(index);
                } else {
                    confirmUnbind(info);
                }
            });
            llPlatforms.addView(row);
        }
    }

    private void bind(int index) {
        // The SDK runs the platform's own sign-in and reports back through this listener. Starting
        // and cancelling do nothing.
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), PLATFORMS[index], new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Weibo returns the user id under "uid"; the other two use "openid".
                String openId = platform == SHARE_MEDIA.SINA ? data.get("uid") : data.get("openid");
                showLoading();
                // The provider string at the same index tells the server which platform the id and
                // token come from.
                getPresenter().bindThirdPart(openId, data.get("accessToken"), PROVIDERS[index]);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast(t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    private void confirmUnbind(BindThirdPartInfo info) {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.contact_third_unbind_tip))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOnCancelClickListener((dialog, which) -> dialog.dismiss())
                .setOnOkClickListener((dialog, which) -> {
                    dialog.dismiss();
                    showLoading();
                    // The server unbinds the record found by boundInfo, and success reloads the
                    // list.
                    getPresenter().unBindThirdPart(info);
                })
                .build(getContext())
                .show();
    }

    @Override
    public void onThirdPartInfos(ArrayList<BindThirdPartInfo> bindThirdPartInfos) {
        dismissLoading();
        bound.clear();
        bound.addAll(bindThirdPartInfos);
        // The rows are rebuilt so that their status texts and tap actions follow the new list.
        showRows();
    }

    @Override
    public void onThirdPartError(String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    public void onBindThirdPartSuccess() {
        // The spinner from bind stays up; the reloaded list dismisses it.
        getPresenter().getThirdPartInfos();
    }

    @Override
    public void onBindThirdPartError(String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    public void onUnBindSuccess() {
        getPresenter().getThirdPartInfos();
    }

    @Override
    public void onUnBindError(String message) {
        dismissLoading();
        Toast(message);
    }

    @Override
    protected BindThirdPartFragmentPresenter createPresenter() {
        return new BindThirdPartFragmentPresenter();
    }

    @Override
    protected IBindThirdPartFragment createView() {
        return this;
    }
}
