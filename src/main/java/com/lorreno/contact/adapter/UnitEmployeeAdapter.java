/*
 * Shows a mixed list of organisation units and employees in one RecyclerView, with a separate row
 * layout for each kind. getItemViewType classes each UnitEmployee entry: a non-null unit makes it
 * a unit row, otherwise it is an employee row. onCreateViewHolder and onBindViewHolder branch on
 * that same type, so the holder cast in onBindViewHolder matches the holder that was created. Unit
 * rows show the name and total staff count; employee rows show the name, avatar, a part-time tag
 * and a departed tag. Taps on either kind send the row position to the listener set through
 * setOnItemClickListener.
 */
package com.lorreno.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.contact.R;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class UnitEmployeeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference. getItemCount reads its size directly, so the list must be non-null before
     * the adapter is attached.
     */
    private ArrayList<UnitEmployee> mUnitEmployees;
    private final int TYPE_UNIT = 0;
    private final int TYPE_EMPLOYEE = 1;
    //监听
    private OnItemClickListener mOnItemClickListener;

    public UnitEmployeeAdapter(Context context, ArrayList<UnitEmployee> unitEmployees) {
        mContext = context;
        mUnitEmployees = unitEmployees;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry that carries both a unit and an employee is shown as a unit. Only a null unit
        // leads to the employee branch, which then expects getEmployee to be set.
        return mUnitEmployees.get(position).getUnit() != null ? TYPE_UNIT : TYPE_EMPLOYEE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_UNIT) {
            viewHolder = new UnitViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.contact_item_unit, parent, false));
        } else {
            viewHolder = new EmployeeViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.contact_item_staff, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_UNIT) {
            ContactMain.Unit unit = mUnitEmployees.get(position).getUnit();
            UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
            unitViewHolder.tvName.setText(unit.getUnitName());
            //如果是第一个item则不显示上线
            unitViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // Appending an empty string turns the count into a String, so setText takes it as text
            // rather than as a resource id; a count of 12 shows as "12".
            unitViewHolder.tvNum.setText(mUnitEmployees.get(position).getUnit().getTotalStaffNumber()+"");
        } else {
            UnitInfo.Employee employee = mUnitEmployees.get(position).getEmployee();
            EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder) holder;
            employeeViewHolder.tvName.setText(employee.getName());
            //如果是第一个item则不显示上线 否则显示
            employeeViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            //加载图片
            ImageLoadUtils.loadImage(employeeViewHolder.ivIcon, employee.getAvatar(),
                    "public", R.drawable.base_default_icon);
            //非主职时显示兼职标签
            if (employee.getPrimaryPositionFlag() != null && employee.getPrimaryPositionFlag() == 0) {
                employeeViewHolder.tvSecPosition.setVisibility(View.VISIBLE);
            }else {
                employeeViewHolder.tvSecPosition.setVisibility(View.GONE);
            }

            //离职
            employeeViewHolder.tvUnActiveFlag.setVisibility(employee.getActiveFlag() != null && employee.getActiveFlag() != 1?
                    View.VISIBLE:View.GONE);
        }

        // Reattached on each bind with the bound position. The try/finally keeps onClick_EXIT
        // paired with onClick_ENTER even if the listener throws.
        holder.itemView.setOnClickListener(view -> {
            Callback.onClick_ENTER(view);
            try {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            } finally {
                Callback.onClick_EXIT();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUnitEmployees.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //单位ViewHolder
    private final class UnitViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        TextView tvName;
        TextView tvNum;

        public UnitViewHolder(View view) {
            super(view);
            borderTop = view.findViewById(R.id.catl_divider);
            tvName = view.findViewById(R.id.catl_tv_name);
            tvNum = view.findViewById(R.id.catl_tv_num);
        }
    }

    //员工ViewHolder
    private final class EmployeeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvNum;
        TextView tvSecPosition; //兼职标签
        TextView tvUnActiveFlag;//离职标签
        View borderTop;

        public EmployeeViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.catl_iv_icon);
            borderTop = view.findViewById(R.id.catl_divider);
            tvName = view.findViewById(R.id.catl_tv_name);
            tvNum = view.findViewById(R.id.catl_tv_num);
            tvSecPosition = view.findViewById(R.id.catl_tv_sec_position);
            tvUnActiveFlag = view.findViewById(R.id.catl_tv_un_active);
        }
    }


}
