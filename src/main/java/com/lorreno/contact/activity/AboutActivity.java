/*
 * Shows an about screen with the app's name, launcher icon and formatted version, plus two rows
 * that open the user protocol and privacy pages through ProtocolActivity. BaseActivity inflates
 * the layout from setLayout and the annotated fields are bound. onBindView then applies the
 * dark-mode overlay and fills in the texts. No presenter or view interface is created, so all the
 * work happens in this class.
 */
package com.lorreno.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.HeaderBar;

public class AboutActivity extends BaseActivity {
    /**
     * These fields are package-private rather than private so that the binding class in the same
     * package can assign them.
     */
    @BindView(R2.id.catl_header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.catl_iv_image)
    ImageView ivImage;
    @BindView(R2.id.catl_app_name)
    TextView appName;
    @BindView(R2.id.catl_app_version)
    TextView appVersion;
    @BindView(R2.id.catl_rlt_service)
    RelativeLayout rltService;
    @BindView(R2.id.catl_rlt_privace)
    RelativeLayout rltPrivace;
    @BindView(R2.id.catl_dark_layer)
    DarkLayer darkLayer;

    /**
     * Starts the screen with a plain Intent that carries no extras, and nothing is read back from
     * it.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }
    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_about;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The theme is always the light one (see getThemeStyle), so dark mode is shown only by
        // making darkLayer visible over the content.
        if (Utils.isDarkModeStatus(this)){
            darkLayer.setVisibility(View.VISIBLE);
        }else {
            darkLayer.setVisibility(View.GONE);
        }
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected int getThemeStyle() {
        return R.style.main_theme_light;
    }

    @OnClick(R2.id.catl_rlt_service)
    void onServiceProtocol(View view) {
        // The service row opens the user protocol and the privacy row the privacy page.
        ProtocolActivity.startActivity(this, ProtocolActivity.TYPE_USER_PROTOCOL);
    }

    @OnClick(R2.id.catl_rlt_privace)
    void onPrivacy(View view) {
        ProtocolActivity.startActivity(this, ProtocolActivity.TYPE_PRIVACY);
    }

    private void init() {
        headerBar.setTitle(Utils.getString(R.string.base_about));
        appName.setText(Utils.getString(R.string.app_name));
        ivImage.setImageDrawable(Utils.getDrawable("ic_launcher",this));
        // The version string resource is a format template, and String.format fills its
        // placeholder with DeviceUtil's app version.
        appVersion.setText(String.format(Utils.getString(R.string.base_current_version), DeviceUtil.getAppVersion()));
    }

}
