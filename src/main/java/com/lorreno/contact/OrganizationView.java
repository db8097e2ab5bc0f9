/*
 * Row view built from one TenantUserInfo. It shows the tenant name, tags the master organization,
 * and shows a join hint and dot for tenants not yet joined.
 */
package com.lorreno.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.TenantUserInfo;

public class OrganizationView extends RelativeLayout {

    public OrganizationView(Context context, TenantUserInfo tenantUserInfo) {

        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.contact_item_organization, this);
        TextView tvCompain = view.findViewById(R.id.catl_tv_company);
        TextView tvMaster = view.findViewById(R.id.catl_tv_master_flag);
        TextView tvNeedJoin = view.findViewById(R.id.catl_tv_need_join);
        View mView = view.findViewById(R.id.catl_iv_point);
        tvCompain.setText(tenantUserInfo.getTenantName());
        // Only a value of exactly 1 shows the master tag, and any other value hides it.
        tvMaster.setVisibility(tenantUserInfo.getMasterOrganization() == 1 ? VISIBLE : GONE);
        // Only the string "N" shows the join hint and the dot, while null or any other value hides
        // both.
        tvNeedJoin.setVisibility("N".equals(tenantUserInfo.getHaveJoin()) ? VISIBLE : GONE);
        mView.setVisibility("N".equals(tenantUserInfo.getHaveJoin()) ? VISIBLE : GONE);

    }
}
