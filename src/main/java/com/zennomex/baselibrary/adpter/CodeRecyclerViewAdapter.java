/*
 * Turns grouped country calling-code data into one flat list for a RecyclerView. setData inserts a
 * header row (type 0) before each group's entry rows (type 1) and records each header letter's
 * position in both directions. onCreateViewHolder inflates a layout by that type, and
 * onBindViewHolder fills it. Taps on entry rows are passed to the listener with the adapter
 * position.
 */
package com.zennomex.baselibrary.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.CodeBean;
import com.zennomex.baselibrary.bean.CodeBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeRecyclerViewAdapter extends RecyclerView.Adapter<CodeRecyclerViewAdapter.CodeViewHolder> {
    Context mContext;
    /**
     * The flattened rows; getItemViewType reads each row's type from here, so every value must be
     * 0 or 1.
     */
    public List<CodeBean> mData = new ArrayList<>();
    /**
     * Header letter to the row index of its header; mPositionReverse holds the same pairs the
     * other way round.
     */
    public Map<String, Integer> mPosition = new HashMap<>();
    public Map<Integer, String> mPositionReverse = new HashMap<>();
    OnItemClickListener mListener;

    public CodeRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public CodeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.base_itemtype_one, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.base_itemtype_two, parent, false);
                break;
            default:
                // Any type other than 0 or 1 is rejected here and again in onBindViewHolder.
                throw new RuntimeException("ViewType Error");
        }
        return new CodeViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final CodeViewHolder holder, final int position) {
        switch (holder.type) {
            case 0:
                // A group whose initial is "#" shows the hot_code string instead of the letter.
                if (mData.get(position).getName().equals("#")) {
                    holder.mDes.setText(mContext.getString(R.string.hot_code));
                } else {
                    holder.mDes.setText(mData.get(position).getName());
                }
                break;
            case 1:
                holder.mName.setText(mData.get(position).getName());
                holder.mCode.setText(mData.get(position).getValue());
                // The last entry of each group hides its divider with INVISIBLE rather than GONE,
                // so it keeps its space.
                if (mData.get(position).isLast()) {
                    holder.divideLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.divideLine.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(view -> {
                        // mListener is called without a null check, so setOnItemClickListener must
                        // be called before any entry row is tapped. The position passed is the one
                        // captured when the row was bound.
                        mListener.onItemClick(holder.itemView, position);
                });
                break;
            default:
                throw new RuntimeException("ViewType Error");

        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces all rows and both maps. For example, groups "#" with 2 entries and "A" with 1 give
     * rows [#, e, e, A, e] and mPosition {"#": 0, "A": 3}.
     */
    public void setData(List<CodeBeans> code) {
        mData.clear();
        mPosition.clear();
        mPositionReverse.clear();
        for (CodeBeans codeBeans : code) {
            CodeBean codeBean = new CodeBean();
            codeBean.setName(codeBeans.getInitial());
            // Reset for each group because the loop below recounts from the start of mData.
            int position = 0;
            codeBean.setType(0);
            codeBean.setValue("");
            codeBean.setInitialLetter(codeBeans.getInitial());
            mData.add(codeBean);
            List<CodeBeans.ArrayBean> array = codeBeans.getArray();
            for (int i = 0; i < array.size(); i++) {
                CodeBeans.ArrayBean arrayBean = array.get(i);
                CodeBean codeBean2 = new CodeBean();
                codeBean2.setName(arrayBean.getCountryName());
                codeBean2.setValue(arrayBean.getTelephoneCode());
                codeBean2.setType(1);
                codeBean2.setInitialLetter(codeBeans.getInitial());
                // Only the final entry of a group is flagged last; a group with no entries adds
                // only its header.
                if (i == array.size() - 1) {
                    codeBean2.setLast(true);
                }
                mData.add(codeBean2);
            }
            // Map each section letter to the position of its header
            for (CodeBean data : mData) {
                // Each pass rescans every row added so far. containsKey skips letters already
                // mapped, so when an initial repeats, the first header keeps the mapping.
                if (!mPosition.containsKey(data.getName()) && data.getType() == 0) {
                    mPosition.put(data.getName(), position);
                    mPositionReverse.put(position, data.getName());
                }
                position++;
            }
        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class CodeViewHolder extends RecyclerView.ViewHolder {
        TextView mDes, mCode, mName;
        View divideLine;
        int type;

        public CodeViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            // Only the views of the holder's own type are looked up; the others stay null, which
            // is why binding switches on type.
            if (type == 0) {
                mDes = (TextView) itemView.findViewById(R.id.tv_des);
            }
            if (type == 1) {
                mCode = (TextView) itemView.findViewById(R.id.tv_code);
                mName = (TextView) itemView.findViewById(R.id.tv_name);
                divideLine = itemView.findViewById(R.id.view_divide);
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
