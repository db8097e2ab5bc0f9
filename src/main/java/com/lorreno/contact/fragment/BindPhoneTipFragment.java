/*
 * Shows whether the user has a phone number bound: with a number it shows a formatted copy under
 * one image, and without one it shows a no-phone message under another. newInstance stores the
 * number in the arguments. onBindView reads it back and then fills the views. A tap on the
 * check-account view starts CheckAccountFragment with the bind-phone type.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 *@Description: 显示手机绑定提示的Fragment
 */
public class BindPhoneTipFragment extends BaseFragment {
    private static final String PHONE = "phone";
    @BindView(R2.id.catl_iv_tip)
    ImageView ivTip;
    @BindView(R2.id.catl_tv_no_phone)
    TextView tvNoPhone;
    @BindView(R2.id.catl_lyt_has_phone)
    LinearLayout lytHasPhone;
    @BindView(R2.id.catl_tv_phone)
    TextView tvPhone;
    private String phone;

    public static BindPhoneTipFragment newInstance(String phone) {
        BindPhoneTipFragment fragment = new BindPhoneTipFragment();
        Bundle args = new Bundle();
        // When phone is null the key is left out, so readArguments later reads back null.
        if (phone != null){
            args.putString(PHONE, phone);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: init uses the phone field that readArguments sets.
        readArguments();
        init();

    }

    /**
     * 读取传递过来的参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        phone = bundle.getString(PHONE);
    }


    private void init() {
        // One isEmpty result picks exactly one of the two layouts and the matching image.
        boolean isEmpty = StringUtils.isEmpty(phone);
        tvNoPhone.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        lytHasPhone.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (isEmpty) {
            ivTip.setImageResource(R.drawable.contact_no_phone);
        } else {
            ivTip.setImageResource(R.drawable.contact_bind_phone);
        }
        if (!isEmpty){
            tvPhone.setText(makePhone(phone));
        }
    }

    /**
     * 手机号显示优化，eg. 11位：123 4567 8900     +86 123 4567 8900
     */
    private String makePhone(String phone) {
        // A +86 number of at least 14 characters is grouped, so "+8612345678900" becomes "+86 123
        // 4567 8900". Characters past the 14th are not shown, and a shorter number is returned as
        // is. Otherwise only an 11-character number is grouped, so "12345678900" becomes "123 4567
        // 8900".
        if (phone.startsWith("+86")){
            return phone.length() >= 14 ?
                    "+86" + " " + phone.substring(3,6) + " " + phone.substring(6,10) + " " + phone.substring(10,14) : phone;
        }else {
            return phone.length() == 11 ?
                    phone.substring(0,3) + " " + phone.substring(3,7) + " " + phone.substring(7,11) : phone;
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_bind_phone_tip;
    }

    @OnClick(R2.id.catl_tv_check_account)
    public void onCheckAccount() {
        start(CheckAccountFragment.newInstance(CheckAccountFragment.TYPE_BIND_PHONE));
    }

}
