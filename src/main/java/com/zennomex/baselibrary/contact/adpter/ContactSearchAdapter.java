/*
 * Displays employee search results in a RecyclerView, where an entry with a sentinel employee id
 * becomes a load-more row. Employee rows show the name with number, the nickname and the unit
 * path, each with the current keyword highlighted through HTML, plus a checkbox whose state comes
 * from IBaseSelectFragment. The keyword is set through notifyDataSetChanged(String) so every row
 * rebinds with the new highlight. Checkbox clicks go to the OnCheckClickListener and then trigger
 * a full rebind, while row clicks, including on the load-more row, go to the OnItemClickListener.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class ContactSearchAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<ContactSearch.Employee> mData;
    private final int TYPE_EMPLOYEE = 0;
    private final int TYPE_LOAD_MORE = 1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keyword highlighted in each bound row, replaced through notifyDataSetChanged(String).
     */
    private String keyword = "";
    private OnCheckClickListener onCheckClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public ContactSearchAdapter(Context context, ArrayList<ContactSearch.Employee> arrayList) {
        mContext = context;
        mData = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with the employee id "load" marks the load-more row
        if (mData.get(position).getEmployeeId().equals("load")) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_EMPLOYEE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == TYPE_EMPLOYEE) {
            return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_con_search, viewGroup, false));
        }
        // Any type other than TYPE_EMPLOYEE gets the load-more layout.
        return new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_load_more, viewGroup, false));
    }

    public void notifyDataSetChanged(String keyword) {
        // Stored before the rebind so that onBindEmpViewHolder highlights the new keyword in every
        // row.
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Load-more rows skip binding but still receive the row click listener below, so the item
        // listener also sees their position.
        if (getItemViewType(position) == TYPE_EMPLOYEE) {
            onBindEmpViewHolder(holder, position);
        }

        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void onBindEmpViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactSearch.Employee employee = mData.get(position);
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        // For example, employee name Ann with number 007 becomes Ann(007) before the keyword is
        // marked.
        String nameText = employee.getEmployeeName() + "(" + employee.getEmployeeNum() + ")";
        // The highlighted result is HTML, so each field is rendered through Html.fromHtml, and the
        // same colour is used for name, nickname and unit path.
        nameText = Utils.highlightedText(nameText, keyword, "#F96F68");
        searchViewHolder.tvName.setText(Html.fromHtml(nameText));

        String nickName = employee.getNickName();
        nickName = Utils.highlightedText(nickName, keyword, "#F96F68");
        searchViewHolder.tvNickName.setText(Html.fromHtml(nickName));

        String dept = Utils.highlightedText(employee.getUnitPath(), keyword, "#F96F68");
        searchViewHolder.tvDept.setText(Html.fromHtml(dept));

        // The first row has no top border.
        searchViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        SelectStatus selectStatus = iBaseSelectFragment.getSelectStatus(employee.getUserId(), employee.getEmployeeId());

        // Enabled is reset on every bind because holders are reused. Any status other than
        // SELECTED or UN_SELECTED shows unchecked and disabled.
        searchViewHolder.checkBox.setEnabled(true);
        if (selectStatus == SelectStatus.SELECTED) {
            searchViewHolder.checkBox.setChecked(true);
        } else if (selectStatus == SelectStatus.UN_SELECTED) {
            searchViewHolder.checkBox.setChecked(false);
        } else {
            searchViewHolder.checkBox.setChecked(false);
            searchViewHolder.checkBox.setEnabled(false);
        }
        // Reports the CheckBox's already-toggled state for this position, then rebinds every row
        // so all check states show what the fragment returns after the listener has run.
        searchViewHolder.checkBox.setOnClickListener(v -> {
            boolean isChecked = searchViewHolder.checkBox.isChecked();
            onCheckClickListener.onCheckClick(position, isChecked);
            notifyDataSetChanged();
        });


        ImageLoadUtils.loadImage(searchViewHolder.ivHead, employee.getAvatar(), "public", R.drawable.base_default_icon);
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    /**
     * Must be set before employee rows are bound, since onBindEmpViewHolder queries it for each
     * row.
     */
    public void setView(IBaseSelectFragment iBaseSelectFragment) {
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one employee result row, looked up once per inflated layout.
     */
    private final class SearchViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        ImageView ivHead;
        TextView tvNickName;
        TextView tvName;
        TextView tvDept;
        CheckBox checkBox;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvNickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDept = (TextView) itemView.findViewById(R.id.tv_dept);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckb);
        }
    }
}
