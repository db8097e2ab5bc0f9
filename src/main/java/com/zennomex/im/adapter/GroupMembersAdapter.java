/*
 * Renders a group's member list in which entries flagged as letters act as section headers between
 * member rows. The same list serves plain display, per-row delete and multi-select, chosen by the
 * flags given to the constructor or to updateArgs. A keyword set through
 * notifyDataSetChanged(String) highlights matching names. Checkbox clicks toggle users in
 * selectUserList and then report the position to the OnItemClick listener, and callers read the
 * result through getSelectedUserList. setOwnerId and setUnSelectAbleList change only rows bound
 * after the call.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

import java.util.ArrayList;

public class GroupMembersAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<IMGroupInfo.User> mUsers;
    private boolean mSingleDelete;
    private boolean mUnActiveSelectable;
    private boolean mSelect;
    private String mOwnerId;
    /**
     * View type returned by getItemViewType for entries whose isLetter() is true; every other
     * entry is TYPE_USER.
     */
    private final int TYPE_LETTER = 0;
    private final int TYPE_USER = 1;
    private OnItemClick mOnItemClickListener;
    /**
     * Users picked through the checkboxes. contains and remove rely on IMGroupInfo.User equality,
     * so this list has to hold the same kind of objects as mUsers.
     */
    private ArrayList<IMGroupInfo.User> selectUserList = new ArrayList<>();
    /**
     * A null or empty keyword makes onBindUserViewHolder show plain names.
     */
    private String keyword;
    /**
     * Users whose checkbox is disabled. A match on either user id or employee id excludes a user,
     * and null means nobody is excluded this way.
     */
    private ArrayList<IMGroupInfo.User> unSelectAbleList;

    public GroupMembersAdapter(Context context, ArrayList<IMGroupInfo.User> users, boolean isShowDelete, boolean isShowSelect, boolean isUnActiveSelectable) {
        this.mContext = context;
        this.mUsers = users;
        this.mSingleDelete = isShowDelete;
        this.mSelect = isShowSelect;
        this.mUnActiveSelectable = isUnActiveSelectable;
    }

    /**
     * Stores the keyword and then rebinds every row, so the highlight shows up as rows are bound
     * again.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    public void setUnSelectAbleList(ArrayList<IMGroupInfo.User> unSelectAbleList) {
        this.unSelectAbleList = unSelectAbleList;
    }

    public void setOwnerId(String ownerId) {
        this.mOwnerId = ownerId;
    }

    /**
     * Only changes the flags; the caller has to trigger a refresh before visible rows show or hide
     * their delete icon and checkbox.
     */
    public void updateArgs(boolean isShowDelete, boolean isShowSelect) {
        this.mSelect = isShowSelect;
        this.mSingleDelete = isShowDelete;
    }

    @Override
    public int getItemViewType(int position) {
        if (mUsers.get(position).isLetter()) {
            return TYPE_LETTER;
        } else {
            return TYPE_USER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_letter, parent, false));
        } else {
            return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_group_member, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LETTER) {
            onBindLetterViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE_USER) {
            onBindUserViewHolder(holder, position);
        }
    }

    private void onBindLetterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LetterViewHolder holder = (LetterViewHolder) viewHolder;
        IMGroupInfo.User user = mUsers.get(position);
        holder.tvLetter.setText(user.getLetter());
    }

    private void onBindUserViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;
        IMGroupInfo.User user = mUsers.get(position);
        ImageLoadUtils.loadImage(holder.ivIcon, user.getImageUrl(), "public", R.drawable.base_default_icon);
        // Matches of the keyword are tinted with the red2 color; without a keyword the raw name is
        // shown.
        if (!StringUtils.isEmpty(keyword)) {
            Spannable spannable = Utils.highlightedSpanned(user.getName(), keyword, Utils.getColor(R.color.red2));
            holder.tvName.setText(spannable);
        } else {
            holder.tvName.setText(user.getName());
        }
        holder.tvOwnerFlag.setVisibility(isOwner(user.getUserId()) ? View.VISIBLE : View.GONE);
        // The row right after a header shows vTop and the others show vTop2. For example, in
        // [A-header, u1, u2, B-header, u3], u1 gets vTop and u2 gets vTop2.
        if (position > 0 && getItemViewType(position - 1) == TYPE_LETTER) {
            holder.vTop.setVisibility(View.VISIBLE);
            holder.vTop2.setVisibility(View.GONE);
        } else {
            holder.vTop.setVisibility(View.GONE);
            holder.vTop2.setVisibility(View.VISIBLE);
        }
        // vBottom closes a section. In the example above, u2 shows it because a header follows,
        // and u3 shows it because it is last. The size check comes first, so position + 1 is never
        // read past the end.
        if (position == mUsers.size() - 1 || getItemViewType(position + 1) == TYPE_LETTER) {
            holder.vBottom.setVisibility(View.VISIBLE);
        } else {
            holder.vBottom.setVisibility(View.GONE);
        }
        // The group owner never gets a delete icon, even in delete mode.
        if (mSingleDelete && !isOwner(user.getUserId())) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        if (mSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // A null activeFlag counts as active, and so does 1. Any other value marks the user
        // inactive, which disables the checkbox unless mUnActiveSelectable is set, and shows
        // tvUnActive two lines below.
        holder.checkBox.setEnabled(isSelectedAble(user.getUserId(), user.getEmployeeId(), user.getActiveFlag() == null || user.getActiveFlag() == 1));
        holder.checkBox.setChecked(isSelected(user));
        holder.tvUnActive.setVisibility(user.getActiveFlag() == null || user.getActiveFlag() == 1 ? View.GONE : View.VISIBLE);
        // The position is captured at bind time and passed unchanged to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelete(position);
                }
            }
        });

        // Toggles membership in selectUserList and then reports the click through onItemClick. If
        // no listener is set, selection is left unchanged.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (isSelected(user)) {
                        selectUserList.remove(user);
                    } else {
                        selectUserList.add(user);
                    }
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Inactive users are rejected unless mUnActiveSelectable is true. Anyone left is then rejected
     * if their non-null userId or employeeId equals that of any entry in unSelectAbleList.
     * Example: employeeId "e7" against a list entry with employeeId "e7" returns false, even when
     * the user ids differ.
     */
    private boolean isSelectedAble(String userId, String employeeId, boolean isActive) {
        if (mUnActiveSelectable || isActive) {
            if (unSelectAbleList == null) {
                return true;
            }
            for (IMGroupInfo.User user : unSelectAbleList) {
                if (userId != null && userId.equals(user.getUserId())){
                    return false;
                }

                if (employeeId != null && employeeId.equals(user.getEmployeeId())){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false while no owner id is set. Otherwise it compares the transformed id with
     * mOwnerId.
     */
    private boolean isOwner(String userId) {
        // Decode the user id before comparing it with the owner id
        userId = Utils.de(userId, "hipspfm");
        return mOwnerId != null && mOwnerId.equals(userId);
    }

    private boolean isSelected(IMGroupInfo.User user) {
        return selectUserList.contains(user);
    }

    /**
     * Returns the adapter's own list rather than a copy, so later checkbox clicks show up in it.
     */
    public ArrayList<IMGroupInfo.User> getSelectedUserList() {
        return selectUserList;
    }

    public int getSelectedSize() {
        return selectUserList.size();
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Scans from the top and returns the index of the first header whose letter begins with the
     * given prefix, or -1 if none does. Example: for [A-header, u1, B-header], "B" returns 2.
     */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < mUsers.size(); i++) {
            IMGroupInfo.User user = mUsers.get(i);
            if (user.isLetter() && user.getLetter().startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    private final class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        public LetterViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tv_letter);
        }
    }

    private final class UserViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView ivIcon;
        TextView tvName;
        ImageView ivDelete;
        View vTop;
        View vTop2;
        View vBottom;
        TextView tvOwnerFlag;
        TextView tvUnActive; // 失效标记

        public UserViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.ckb);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            vTop = itemView.findViewById(R.id.v_top);
            vTop2 = itemView.findViewById(R.id.v_top_2);
            vBottom = itemView.findViewById(R.id.v_bottom);
            tvOwnerFlag = itemView.findViewById(R.id.tv_owner_flag);
            tvUnActive = itemView.findViewById(R.id.tv_un_active);
        }
    }

    /**
     * Callback for row taps, delete-icon taps and checkbox taps; each reports the adapter position
     * captured at bind time.
     */
    public interface OnItemClick {
        void onItemDelete(int position);

        void onItemClick(int position);
    }
}
