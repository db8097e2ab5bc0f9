/*
 * Renders a RecyclerView list built from a list of UnitEmployee entries, where each entry becomes
 * a divider row, a unit row or an employee row. getItemViewType classifies each entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills unit and employee
 * rows and wires their delete icon to the registered OnItemClickListener with the row's position.
 * Employee rows ask the IBaseSelectFragment for the contact's selection status to decide whether
 * that delete icon is shown. The adapter keeps the caller's list by reference, so the caller must
 * call the notify methods after changing it.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ContactHasAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<UnitEmployee> mData;
    /**
     * View type ids returned by getItemViewType and mapped to a layout in onCreateViewHolder.
     */
    private final int TYPE_DIVIDER = 0;
    private final int TYPE_UNIT = 1;
    private final int TYPE_EMPLOYEE = 2;
    private OnItemClickListener onItemClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public ContactHasAdapter(Context context, ArrayList<UnitEmployee> data, IBaseSelectFragment iBaseSelectFragment) {
        mContext = context;
        mData = data;
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with neither a unit nor an employee is a divider. If both are set, the unit
        // check comes first, so the entry renders as a unit row.
        UnitEmployee unitEmployee = mData.get(position);
        if (unitEmployee.getUnit() == null && unitEmployee.getEmployee() == null) {
            return TYPE_DIVIDER;
        }
        if (unitEmployee.getUnit() != null) {
            return TYPE_UNIT;
        }
        return TYPE_EMPLOYEE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == TYPE_DIVIDER) {
            return new DividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_divider, viewGroup, false));
        } else {
            if (type == TYPE_EMPLOYEE) {
                return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_has_employee, viewGroup, false));
            } else if (type == TYPE_UNIT) {
                return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_has_unit, viewGroup, false));
            } else {
                // Not reached for types produced by getItemViewType, which returns only the three
                // constants.
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPLOYEE) {
            onBindEmployee(holder, position);
        } else if (getItemViewType(position) == TYPE_UNIT) {
            onBindUnit(holder, position);
        }

        // Divider holders are not HasViewHolder, so only unit and employee rows get a delete
        // handler. The listener field is read at click time, so a listener set after binding still
        // receives the bound position.
        if (holder instanceof HasViewHolder) {
            ((HasViewHolder) holder).ivDelete.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void onBindEmployee(@NonNull RecyclerView.ViewHolder holder, int position) {
        EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder) holder;
        UnitInfo.Employee employee = mData.get(position).getEmployee();
        employeeViewHolder.tvName.setText(employee.getName());
        ImageLoadUtils.loadImage(employeeViewHolder.ivAvatar, employee.getAvatar(), "public", R.drawable.base_default_icon);

        // Hides the employee's top divider at the list top and directly after a divider row. For
        // example, entries [divider, employee] hide it at position 1.
        if (position == 0 || getItemViewType(position - 1) == TYPE_DIVIDER) {
            employeeViewHolder.divider.setVisibility(View.GONE);
        } else {
            employeeViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Default-selected contacts cannot be removed
        if (iBaseSelectFragment.getSelectStatus(employee.getUserId(), employee.getEmployeeId()) == SelectStatus.DEFAULT_SELECTED) {
            employeeViewHolder.ivDelete.setVisibility(View.GONE);
        } else {
            employeeViewHolder.ivDelete.setVisibility(View.VISIBLE);
        }
    }

    private void onBindUnit(@NonNull RecyclerView.ViewHolder holder, int position) {
        UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
        ContactMain.Unit unit = mData.get(position).getUnit();
        // The label is the name followed by the staff count in parentheses. For example, a unit
        // named Sales with 12 staff shows Sales(12).
        unitViewHolder.tvUnit.setText(unit.getUnitName() + "(" + unit.getTotalStaffNumber() + ")");

        // Unlike employee rows, unit rows hide the top divider only at position 0, not after a
        // divider row.
        if (position == 0) {
            unitViewHolder.divider.setVisibility(View.GONE);
        } else {
            unitViewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final class EmployeeViewHolder extends HasViewHolder {
        TextView tvName;
        View divider;
        ImageView ivAvatar;

        public EmployeeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_icon);
            divider = itemView.findViewById(R.id.divider);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    private final class UnitViewHolder extends HasViewHolder {
        TextView tvUnit;
        View divider;

        public UnitViewHolder(@NonNull View itemView) {
            super(itemView);
            // The unit layout uses the tv_name id for its label.
            tvUnit = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.divider);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Common base for unit and employee holders, so onBindViewHolder can reach ivDelete without
     * knowing the row type. Each subclass assigns ivDelete from its own layout.
     */
    private class HasViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;

        public HasViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
