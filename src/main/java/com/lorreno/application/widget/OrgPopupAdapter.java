/*
 * Feeds a list view with one row per organization, showing its corp name. The row whose
 * organization id equals the id taken from the current organization at construction is marked with
 * the accent text colour and a visible check icon. Rows are recycled through a holder kept in the
 * view tag. Each bind replays a short decelerating fade and slide of the name.
 */
package com.lorreno.application.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.application.R;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class OrgPopupAdapter extends BaseAdapter {
    private ArrayList<Organization> mData;
    private Context mContext;
    /**
     * Null when no current organization was given, and then no row is marked.
     */
    private String currentOrgId;

    public OrgPopupAdapter(Context context, ArrayList<Organization> data, Organization currentOrg) {
        mContext = context;
        mData = data;

        if (currentOrg != null) {
            currentOrgId = currentOrg.getOrganizationId();
        }

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow order and not organization identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_popup_organization, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.catl_tv_org_name);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.catl_iv_org_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colour and icon visibility, because a recycled row may still show the
        // previous row's marked state.
        if (currentOrgId != null && currentOrgId.equals(mData.get(position).getOrganizationId())) {
            // 选中
            viewHolder.tvName.setTextColor(Utils.getColor(R.color.app_page_color));
            viewHolder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            // 未选中
            viewHolder.tvName.setTextColor(Utils.getColorAttr(mContext, R.attr.text_color_1, false));
            viewHolder.ivCheck.setVisibility(View.GONE);
        }

        viewHolder.tvName.setText(mData.get(position).getCorpName());

        // Animates from whatever offset and opacity the name has now to zero offset and full
        // opacity. On a recycled row already at rest, nothing visibly moves.
        viewHolder.tvName.animate()
                .translationY(0f)
                .alpha(1f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(350)
                .start();

        return convertView;
    }

    private final class ViewHolder {
        private TextView tvName;
        private ImageView ivCheck;
    }

}
