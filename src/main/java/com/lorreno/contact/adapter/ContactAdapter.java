/*
 * Feeds an ExpandableListView with contact sections, where each ContactBean is a group whose type
 * selects its content. Type 1 groups expand into a company's units and type 2 into frequent
 * contacts, while type 0 groups and type 3 dividers have no children. getGroupType returns the
 * bean type directly, so the list recycles divider views and group views separately. Group and
 * child holders are kept in view tags. Group rows animate a toggle arrow with the expanded state
 * and show a top border except where a section starts.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.contact.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ContactAdapter extends BaseExpandableListAdapter {

    private final static String TAG = ContactAdapter.class.getSimpleName();

    private ArrayList<ContactBean> mContactBeans;
    private Context mContext;

    public ContactAdapter(Context mContext, ArrayList<ContactBean> contactBeans) {
        this.mContext = mContext;
        this.mContactBeans = contactBeans;
    }

    @Override
    public int getGroupCount() {
        return mContactBeans.size();
    }

    // Group types: 0 other, 1 company, 2 frequent contacts, 3 divider
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from the same lists that getChild and getChildView index, so for types 1 and
        // 2 the three methods must stay in step.
        if (mContactBeans.get(groupPosition).getType() == 0) {
            return 0;
        } else if (3 == mContactBeans.get(groupPosition).getType()) {
            return 0;
        } else if (1 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactCompany().getUnits().size();
        } else if (2 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactOften().getOftenContacts().size();
        }
        return -1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContactBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Types 0 and 3 report zero children, so the list does not ask for their children and null
        // is returned.
        if (1 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
        } else if (2 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the higher decimal places, e.g. group 2, child 5 gives 20005; ids
        // stay distinct only while every group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, not from the data, so they are declared unstable.
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The group view type is the bean type itself, which must lie between 0 and 3 to fit the
        // four types declared below.
        return mContactBeans.get(groupPosition).getType();
    }

    @Override
    public int getGroupTypeCount() {
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        return 8;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Dividers get a bare layout with no holder; because views are recycled per group type, a
        // divider view never reaches the holder branch below.
        if (getGroupType(groupPosition) == 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_divider,
                        parent, false);
            }
            return convertView;
        }
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_main_group,
                    parent, false);
            groupViewHolder.ivIcon = convertView.findViewById(R.id.catl_iv_icon);
            groupViewHolder.ivIconUrl = convertView.findViewById(R.id.catl_iv_icon_url);
            groupViewHolder.tvName = convertView.findViewById(R.id.catl_tv_name);
            groupViewHolder.ivToggle = convertView.findViewById(R.id.catl_iv_toggle);
            groupViewHolder.topBorder = convertView.findViewById(R.id.catl_divider);
            convertView.setTag(groupViewHolder);
        } else {
            // Reuse path: the holder was stored in the tag when this view was first inflated.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (getGroupType(groupPosition) == 1) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactCompany().getName());
            String url = mContactBeans.get(groupPosition).getContactCompany().getLogo();
            // The last logo URL requested is kept as a tag on the icon, so rebinding the same
            // company skips a reload, while a recycled view holding another URL starts a new load.
            Object tag = groupViewHolder.ivIconUrl.getTag(R.id.id_url);
            if (null == tag || !tag.equals(url)) {
                groupViewHolder.ivIconUrl.setTag(R.id.id_url, url);
                // The group position is stored beside the URL and also passed to the loader.
                groupViewHolder.ivIconUrl.setTag(R.id.glide_image_tag, groupPosition);
                ImageLoadUtils.loadImageWithOrgId(groupViewHolder.ivIconUrl, url, "public",
                        null, R.drawable.base_company_default, groupPosition);
            }
            // Company groups show the URL icon and hide the resource icon, and the other types do
            // the reverse, since either may be visible in a recycled view.
            groupViewHolder.ivIconUrl.setVisibility(View.VISIBLE);
            groupViewHolder.ivIcon.setVisibility(View.GONE);
        } else if (getGroupType(groupPosition) == 0) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactOther().getTitle());
            groupViewHolder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOther().getResIcon());
            groupViewHolder.ivIconUrl.setVisibility(View.GONE);
            groupViewHolder.ivIcon.setVisibility(View.VISIBLE);
        } else if (getGroupType(groupPosition) == 2) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactOften().getTitle());
            groupViewHolder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOften().getResId());
            groupViewHolder.ivIconUrl.setVisibility(View.GONE);
            groupViewHolder.ivIcon.setVisibility(View.VISIBLE);
        }

        if (isExpanded) {
            // The arrow turns to -180 degrees over 200 ms when expanded and back to 0 when
            // collapsed.
            groupViewHolder.ivToggle.animate().rotation(-180).setDuration(200);
        } else {
            groupViewHolder.ivToggle.animate().rotation(0).setDuration(200);
        }

        if (getGroupType(groupPosition) == 0) {
            // Type 0 groups never expand; this second call on the same animator sets their arrow's
            // target to -90 degrees.
            groupViewHolder.ivToggle.animate().rotation(-90);
        }

        // The border is also hidden after a divider, e.g. for group 4 when group 3 is type 3.
        if (groupPosition == 0 || getGroupType(groupPosition - 1) == 3) {
            // 第一个节点没有顶部线条
            groupViewHolder.topBorder.setVisibility(View.GONE);
        } else {
            groupViewHolder.topBorder.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_main_child,
                    parent, false);
            childViewHolder.tvName = convertView.findViewById(R.id.catl_tv_name);
            childViewHolder.ivIcon = convertView.findViewById(R.id.catl_iv_icon);
            childViewHolder.ivRightArrow = convertView.findViewById(R.id.catl_iv_right_arrow);
            childViewHolder.emptyView = convertView.findViewById(R.id.catl_empty_view);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        if (getGroupType(groupPosition) == 1) {
            // Company units show their name, a resource icon loaded with no URL, and a right
            // arrow.
            ContactCompany.Dept childBean = mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
            childViewHolder.tvName.setText(childBean.getName());
            ImageLoadUtils.loadImage(childViewHolder.ivIcon, null, null, childBean.getResId());
            childViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
            childViewHolder.emptyView.setVisibility(View.GONE);
        } else if (getGroupType(groupPosition) == 2) {
            OftenContact childBean = mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
            // A frequent-contact entry whose ownerId is the placeholder value empty shows the
            // empty-state view with a blank name instead of a person.
            if ("empty".equals(childBean.getOwnerId())) {
                childViewHolder.emptyView.setVisibility(View.VISIBLE);
                childViewHolder.tvName.setText("");
                childViewHolder.ivRightArrow.setVisibility(View.GONE);
            } else {
                childViewHolder.emptyView.setVisibility(View.GONE);
                childViewHolder.tvName.setText(childBean.getNickName());
                childViewHolder.ivRightArrow.setVisibility(View.GONE);
                // Avatar loads from the contact's URL with base_default_icon as the fallback.
                ImageLoadUtils.loadImage(childViewHolder.ivIcon, childBean.getImageUrl(), "public", R.drawable.base_default_icon);
            }

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, the empty placeholder row included.
        return true;
    }

    private final class GroupViewHolder {
        ImageView ivToggle;
        TextView tvName;
        ImageView ivIconUrl;
        ImageView ivIcon;
        View topBorder;
    }

    private final class ChildViewHolder {
        LinearLayout emptyView;
        ImageView ivIcon;
        TextView tvName;
        ImageView ivRightArrow;
    }
}
