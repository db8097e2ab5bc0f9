/*
 * Shows a mixed list of departments and employees as a RecyclerView, with a checkbox on each row.
 * Each entry's row type depends on whether it carries a unit. The checkbox state on every bind is
 * read from the IBaseSelectFragment given through setView. Checkbox taps go by position to the
 * check listener, and row taps go to the item listener. setView and setOnCheckClickListener must
 * both be called before rows are bound or tapped, because those paths call them without a null
 * check; the item listener is optional.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class UnitEmpSelectAdapter extends RecyclerView.Adapter {
    private static final String TAG = "UnitEmpSelectAdapter";
    private final int TYPE_UNIT = 0;
    private final int TYPE_EMPLOYEE = 1;
    private Context mContext;
    /**
     * Stored by reference, not copied, so any change the caller makes to this list must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<UnitEmployee> mUnitEmployees;
    private OnItemClickListener mOnItemClickListener;
    private OnCheckClickListener mCheckClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public UnitEmpSelectAdapter(Context context, ArrayList<UnitEmployee> unitEmployees) {
        mContext = context;
        mUnitEmployees = unitEmployees;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a unit is a department row even if it also holds an employee; only entries
        // without a unit become employee rows.
        if (mUnitEmployees.get(position).getUnit() != null) {
            // getUnit() != null 表示该列表项是部门
            return TYPE_UNIT;
        }
        return TYPE_EMPLOYEE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        if (viewType == TYPE_UNIT) {
            // Passing the parent with attachToRoot false gives the row proper layout params
            // without adding it to the parent, which RecyclerView does itself.
            return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_unit, parent, false));
        }
        return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Recomputed from the same list, so it always matches the holder type that
        // onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_UNIT) {
            ContactMain.Unit unit = mUnitEmployees.get(position).getUnit();
            UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
            unitViewHolder.tvName.setText(unit.getUnitName());
            // The first row hides its top divider, so separators appear only between rows.
            unitViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            unitViewHolder.tvNum.setText("" + mUnitEmployees.get(position).getUnit().getTotalStaffNumber());

            // A click listener is used rather than a checked-change listener, so only user taps
            // reach the callback and the setChecked calls below stay silent. isChecked is read
            // after the tap has toggled the box, so it is the new state. The lambda captures the
            // bind-time position, which is why rows after a removal must be rebound.
            unitViewHolder.checkBox.setOnClickListener(v -> {
                boolean isChecked = unitViewHolder.checkBox.isChecked() ? true : false;
                mCheckClickListener.onCheckClick(position, isChecked);
            });

            // Resetting enabled and checked on every bind stops a recycled view from keeping the
            // previous row's state.
            unitViewHolder.checkBox.setEnabled(true);
            if (iBaseSelectFragment.isUnitSelected(unit.getUnitId())) {
                unitViewHolder.checkBox.setChecked(true);
            } else {
                unitViewHolder.checkBox.setChecked(false);
            }
            unitViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });

        } else {
            UnitInfo.Employee employee = mUnitEmployees.get(position).getEmployee();
            EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder) holder;
            employeeViewHolder.tvName.setText(employee.getName());
            employeeViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // R.drawable.base_default_icon is passed as the default image for the avatar.
            ImageLoadUtils.loadImage(employeeViewHolder.ivIcon, employee.getAvatar(), "public", R.drawable.base_default_icon);

            employeeViewHolder.checkBox.setOnClickListener(v -> {
                boolean isChecked = employeeViewHolder.checkBox.isChecked() ? true : false;
                mCheckClickListener.onCheckClick(position, isChecked);
            });

            // Selection is looked up by user id and employee id together.
            SelectStatus selectStatus = iBaseSelectFragment.getSelectStatus(employee.getUserId(), employee.getEmployeeId());
            employeeViewHolder.checkBox.setEnabled(true);

            // The secondary-position label shows only when the flag is exactly 0; null or any
            // other value hides it.
            if(employee.getPrimaryPositionFlag()!=null&&employee.getPrimaryPositionFlag().intValue()==0){
                employeeViewHolder.tvSecPosition.setVisibility(View.VISIBLE);
            }else{
                employeeViewHolder.tvSecPosition.setVisibility(View.GONE);
            }

            if (selectStatus == SelectStatus.SELECTED) {
                employeeViewHolder.checkBox.setChecked(true);
            } else if (selectStatus == SelectStatus.UN_SELECTED) {
                employeeViewHolder.checkBox.setChecked(false);
            } else {
                employeeViewHolder.checkBox.setChecked(false);
                employeeViewHolder.checkBox.setEnabled(false);
            }

            // The inactive badge shows for any non-null flag other than 1, so a null flag counts
            // as active.
            employeeViewHolder.tvUnActiveFlag.setVisibility(employee.getActiveFlag()!=null&&employee.getActiveFlag()!=1?View.VISIBLE:View.GONE);
        }
        // Both row types get this listener, and the null check makes the item listener optional.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setView(IBaseSelectFragment iBaseSelectFragment) {
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.mCheckClickListener = onCheckClickListener;
    }

    @Override
    public int getItemCount() {
        return mUnitEmployees.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the child views of base_item_staff once per inflated row, so binding doesn't search
     * the tree again.
     */
    private final class EmployeeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        View borderTop;
        TextView tvName;
        TextView tvNum;
        CheckBox checkBox;
        TextView tvSecPosition,tvUnActiveFlag;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            borderTop = itemView.findViewById(R.id.divider);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            checkBox = itemView.findViewById(R.id.ckb);
            tvSecPosition = itemView.findViewById(R.id.tv_sec_position);
            tvUnActiveFlag = itemView.findViewById(R.id.tv_un_active);
        }
    }

    /**
     * Holds the views of base_item_unit, looked up once when the row is inflated.
     */
    private final class UnitViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        TextView tvName;
        TextView tvNum;
        CheckBox checkBox;

        public UnitViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.divider);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            checkBox = itemView.findViewById(R.id.ckb);
        }
    }
}
