/*
 * Pages through a list of QR codes, one QRCodeFragment per entry, each built from its QRCodeInfo
 * and the same tenant id. Each page's title is its entry's QR name, and the page count is the list
 * size.
 */
package com.lorreno.contact.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.contact.fragment.QRCodeFragment;
import com.zennomex.baselibrary.adpter.BaseFragmentPagerAdapter;
import com.zennomex.baselibrary.bean.QRCodeInfo;

import java.util.ArrayList;

public class QRCodePagerAdapter extends BaseFragmentPagerAdapter {

    private ArrayList<QRCodeInfo> mQRCodeInfos;
    private String mTenantId;

    public QRCodePagerAdapter(Context context, FragmentManager fm, ArrayList<QRCodeInfo> QRCodeInfos, String tenantId) {
        super(context, fm);
        this.mQRCodeInfos = QRCodeInfos;
        this.mTenantId = tenantId;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and every page receives the same tenant id.
        return QRCodeFragment.newInstance(mQRCodeInfos.get(position),mTenantId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mQRCodeInfos.get(position).getQrName();
    }

    @Override
    public int getCount() {
        return mQRCodeInfos.size();
    }



}
