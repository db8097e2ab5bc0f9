/*
 * Lets the user pick Chinese, English or Japanese. A choice is saved under "sp_lang" through
 * SPConfig and written into the application resources' configuration, and then the home activity
 * restarts so screens load again in that language. On opening, the box matching the saved value is
 * checked, defaulting to Utils.getLanguage(). The page uses no presenter or view contract.
 */
package com.lorreno.contact.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import java.util.Locale;

public class LangSettingFragment extends BaseFragment {

    @BindView(R2.id.catl_ckb)
    CheckBox checkBox;
    @BindView(R2.id.catl_ckb2)
    CheckBox checkBox2;
    @BindView(R2.id.catl_ckb3)
    CheckBox checkBox3;

    public static LangSettingFragment newInstance() {
        return new LangSettingFragment();
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        init(SPConfig.getString("sp_lang", Utils.getLanguage()));
    }

    /**
     * Compares against Locale toString values such as "zh_CN", "en" and "ja"; any other value
     * leaves every box as the layout set it.
     */
    private void init(String lang) {
        if (Locale.CHINA.toString().equals(lang)) {
            checkBox.setChecked(true);
        } else if (Locale.ENGLISH.toString().equals(lang)) {
            checkBox2.setChecked(true);
        } else if (Locale.JAPANESE.toString().equals(lang)) {
            checkBox3.setChecked(true);
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.catl_rlt_zh)
    void onZhClick(View view) {
        // Saves Locale.CHINA, which init compares against, while the language-only Locale.CHINESE
        // is what gets applied.
        SPConfig.putString("sp_lang", Locale.CHINA.toString());
        toLanguage(Locale.CHINESE);
        checkBox.setChecked(true);
        restartHome();
    }

    @OnClick(R2.id.catl_rlt_en)
    void onEnClick(View view) {
        SPConfig.putString("sp_lang", Locale.ENGLISH.toString());
        toLanguage(Locale.ENGLISH);
        checkBox2.setChecked(true);
        restartHome();
    }

    @OnClick(R2.id.catl_rlt_ja)
    void onJaClick(View view) {
        SPConfig.putString("sp_lang", Locale.JAPANESE.toString());
        toLanguage(Locale.JAPANESE);
        checkBox3.setChecked(true);
        restartHome();
    }

    /**
     * Changes the shared configuration of the application resources. On Android N and later the
     * locale list is set too, and updateConfiguration then applies the result.
     */
    private void toLanguage(Locale locale) {
        Resources resources = Hippius.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            Hippius.getApplicationContext().createConfigurationContext(configuration);
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, metrics);

    }

    private void restartHome() {
        Utils.restartHomeActivity();
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_lang_setting;
    }

    /**
     * This page has no presenter, so none is created.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }
}
