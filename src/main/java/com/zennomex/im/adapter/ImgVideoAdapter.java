/*
 * Shows image messages in a list split by year header rows. A header is a MessageType whose
 * messageId is "YEAR" and whose targetId holds the text to display. Every other entry is cast to
 * HImageMessage. When selection is enabled, checkboxes toggle entries in selectedList, matched by
 * message id and capped at nine. Each change calls the activity's updateSelected so it can
 * refresh. Plain row taps go to the OnItemClickListener.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IImgVideoActivity;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;

import java.util.ArrayList;

public class ImgVideoAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<MessageType> mData;
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_DATA = 1;
    private OnItemClickListener onItemClickListener;
    private final IImgVideoActivity iImgVideoActivity;
    private boolean selectAble = false;
    /**
     * Images ticked so far; getSelectedList returns this same list rather than a copy.
     */
    private ArrayList<MessageType> selectedList = new ArrayList<>();

    public ImgVideoAdapter(Context context, ArrayList<MessageType> data, IImgVideoActivity iImgVideoActivity) {
        this.iImgVideoActivity = iImgVideoActivity;
        this.mContext = context;
        this.mData = data;
    }

    public ArrayList<MessageType> getSelectedList() {
        return selectedList;
    }

    /**
     * Only stores the flag; rows show or hide their checkbox the next time they are bound.
     */
    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
    }

    public boolean isSelectAble() {
        return selectAble;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal "YEAR" message id marks a header entry; any other id, including null, marks
        // an image row.
        if ("YEAR".equals(mData.get(position).getMessageId())) {
            return TYPE_YEAR;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_YEAR) {
            return new YearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_year, parent, false));
        } else {
            return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_image, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_YEAR) {
            YearViewHolder yearViewHolder = (YearViewHolder) holder;
            yearViewHolder.tvYear.setText(mData.get(position).getTargetId());

        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Any entry that is not a header must be an HImageMessage, or this cast throws a
            // ClassCastException.
            HImageMessage imageMessage = (HImageMessage) mData.get(position);
            ImageLoadUtils.loadImage(imageViewHolder.ivImage, imageMessage.getThumbUri(), 0, 0.1f);
            imageViewHolder.ckb.setVisibility(selectAble ? View.VISIBLE : View.GONE);
            // The checked state is recomputed from selectedList on every bind, so recycled views
            // do not carry over a stale tick.
            imageViewHolder.ckb.setChecked(isSelected(imageMessage.getMessageId()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });

            imageViewHolder.ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected(imageMessage.getMessageId())) {
                        selectedList.remove(imageMessage);
                    } else {
                        // With nine images already chosen, a tenth is refused: the box is
                        // unchecked again, a toast is shown, and the activity is not notified.
                        if (selectedList.size() == 9) {
                            imageViewHolder.ckb.setChecked(false);
                            Toast.makeText(Hippius.getApplicationContext(), Utils.getString(R.string.base_picsel_selected_max), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedList.add(imageMessage);
                    }
                    iImgVideoActivity.updateSelected();
                }
            });
        }
    }

    /**
     * Linear scan comparing message ids. Each selected entry needs a non-null message id, or
     * equals is called on null.
     */
    private boolean isSelected(String messageId) {
        for (MessageType t : selectedList) {
            if (t.getMessageId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class YearViewHolder extends RecyclerView.ViewHolder {
        private TextView tvYear;

        public YearViewHolder(View itemView) {
            super(itemView);
            tvYear = itemView.findViewById(R.id.tv_year);
        }
    }

    private final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private CheckBox ckb;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ckb = itemView.findViewById(R.id.ckb);
        }
    }
}
