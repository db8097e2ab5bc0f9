/*
 * Supplies a BaseExpandableListAdapter over ContactBean groups, where the group's type number
 * decides what it shows. Type 0 is an entry row with a resource icon and no children. Type 1 is a
 * company whose children are departments. Type 2 is a frequent-contact group whose children have
 * checkboxes. Type 3 is a plain divider. Group and child views are recycled through holder objects
 * kept in the view tag. For frequent contacts the check state comes from
 * IBaseSelectFragment.getSelectStatus, and checkbox clicks go to the OnExpandCheckClickListener
 * with the group and child positions. Both must be set through setView and
 * setOnExCheckClickListener before such children are drawn.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ContactHomeAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<ContactBean> mContactBeans;
    /**
     * Set through setView rather than the constructor; getChildView reads it only for
     * frequent-contact children.
     */
    private IBaseSelectFragment iBaseSelectFragment;
    private OnExpandCheckClickListener mOnExCheckClickListener;

    public ContactHomeAdapter(Context context, ArrayList<ContactBean> contactBeans) {
        mContext = context;
        mContactBeans = contactBeans;
    }

    // Group types: 0 other entry, 1 company, 2 frequent contacts, 3 divider
    @Override
    public int getGroupType(int groupPosition) {
        return mContactBeans.get(groupPosition).getType();
    }

    @Override
    public int getGroupTypeCount() {
        // Matches the four group type values 0 to 3, so recycled group views are kept apart per
        // type and a divider view is never handed to the holder path.
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        return 8;
    }

    @Override
    public int getGroupCount() {
        return mContactBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Entry and divider groups have no children. A company expands to its department list, and
        // a frequent-contact group expands to its contact list.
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
        if (1 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
        } else if (2 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
        }
        // Returned for entry and divider groups, which have no children.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, for example group 2 child 5 gives 20005. Ids stay
        // distinct only while a group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from positions rather than from the data, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Divider groups use their own layout and return before any holder work. Their convertView
        // carries no tag, which is why the separate group type matters.
        if (getGroupType(groupPosition) == 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_divider, parent, false);
            }
            return convertView;
        }
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_main_group,
                    parent, false);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivToggle = (ImageView) convertView.findViewById(R.id.iv_toggle);
            holder.topBorder = convertView.findViewById(R.id.divider);
            holder.bottomBorder = convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (getGroupType(groupPosition) == 1) {
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactCompany().getName());
            ImageLoadUtils.loadImage(holder.ivIcon, mContactBeans.get(groupPosition).getContactCompany().getLogo(),
                    "public", R.drawable.base_company_default);
        } else if (getGroupType(groupPosition) == 0) {
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactOther().getTitle());
            holder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOther().getResIcon());
        } else if (getGroupType(groupPosition) == 2) {
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactOften().getTitle());
            holder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOften().getResId());
        }

        // Only the frequent-contact group shows a bottom border.
        holder.bottomBorder.setVisibility(getGroupType(groupPosition) == 2
                ? View.VISIBLE : View.GONE);

        // Animates the arrow over 200 ms, to -180 when expanded and back to 0 when collapsed.
        if (isExpanded) {
            holder.ivToggle.animate().rotation(-180).setDuration(200);
        } else {
            holder.ivToggle.animate().rotation(0).setDuration(200);
        }

        // Entry groups never expand. Their arrow is retargeted to -90 after the call above, so
        // this rotation is the one that applies.
        if (getGroupType(groupPosition) == 0) {
            holder.ivToggle.animate().rotation(-90);
        }

        // Hides the top border on the first group and directly after a divider group, for example
        // at position 3 when group 2 is a divider.
        if (groupPosition == 0 || getGroupType(groupPosition - 1) == 3) {
            holder.topBorder.setVisibility(View.GONE);
        } else {
            holder.topBorder.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_main_child, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.ivRightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckb);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.divider60 = convertView.findViewById(R.id.divider_60);
            holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Department children show a right arrow and the indented divider only, with no checkbox.
        if (getGroupType(groupPosition) == 1) {
            ContactCompany.Dept dept = mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
            holder.tvName.setText(dept.getName());
            // Passes no URL and puts the department's resource id where other calls pass the
            // default drawable.
            ImageLoadUtils.loadImage(holder.ivIcon, null,
                    "public", dept.getResId());
            holder.ivRightArrow.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

            holder.divider.setVisibility(View.GONE);
            holder.divider60.setVisibility(View.VISIBLE);
            holder.dividerBottom.setVisibility(View.GONE);

        } else if (getGroupType(groupPosition) == 2) {

            // Within frequent contacts, the first child has no top divider and only the last child
            // shows the bottom border. For example, with 3 contacts only child 2 shows it.
            holder.divider.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.divider60.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);
            OftenContact oftenContact = mContactBeans.get(groupPosition).getContactOften()
                    .getOftenContacts().get(childPosition);
            holder.tvName.setText(oftenContact.getNickName());
            holder.ivRightArrow.setVisibility(View.GONE);

            ImageLoadUtils.loadImage(holder.ivIcon, oftenContact.getImageUrl()
                    , "public", R.drawable.base_default_icon);

            SelectStatus selectStatus = iBaseSelectFragment.getSelectStatus(oftenContact.getUserId(), oftenContact.getEmployeeId());

            // Enabled is reset on every bind because the view may be recycled from a disabled row.
            // Any status other than SELECTED or UN_SELECTED, such as DEFAULT_SELECTED, shows
            // unchecked and disabled.
            holder.checkBox.setEnabled(true);
            if (selectStatus == SelectStatus.SELECTED) {
                holder.checkBox.setChecked(true);
            } else if (selectStatus == SelectStatus.UN_SELECTED) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            }
            // Effectively final copy that the lambda can capture. On click, the CheckBox has
            // already toggled, so its new state is reported with the positions from this bind.
            ChildViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(v -> {
                boolean isChecked = finalHolder.checkBox.isChecked();
                mOnExCheckClickListener.onCheckClick(groupPosition, childPosition, isChecked);
            });
        }

        return convertView;
    }

    /**
     * Must be called before frequent-contact children are bound, since getChildView queries this
     * fragment for every such child.
     */
    public void setView(IBaseSelectFragment fragment) {
        iBaseSelectFragment = fragment;
    }

    public void setOnExCheckClickListener(OnExpandCheckClickListener onExCheckClickListener) {
        mOnExCheckClickListener = onExCheckClickListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached views of a group row, stored as its convertView tag.
     */
    private final class GroupViewHolder {
        ImageView ivIcon;
        TextView tvName;
        ImageView ivToggle;
        View bottomBorder;
        View topBorder;
    }


    /**
     * Cached views of a child row. Each bind sets all three dividers, the arrow and the checkbox
     * visibility, since one holder serves both department and contact children.
     */
    private final class ChildViewHolder {
        TextView tvName;
        ImageView ivIcon;
        CheckBox checkBox;
        ImageView ivRightArrow;
        View divider;
        View divider60;
        View dividerBottom;
    }

}
