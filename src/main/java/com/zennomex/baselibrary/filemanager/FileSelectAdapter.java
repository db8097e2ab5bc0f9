/*
 * Renders a list of File objects as two row kinds. Directory rows show the name and a count of the
 * directory's non-hidden children. Other rows show a date, a size, an icon and a checkbox.
 * Checkbox taps add or remove the file in a selection list that outlives list refreshes and is
 * read through getSelectedFile. Row taps go to one OnItemClickListener with the row position. The
 * list passed in is held by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged(String) to set the highlight keyword and redraw.
 */
package com.zennomex.baselibrary.filemanager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.utils.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Calendar;

public class FileSelectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * This is the caller's own list, and rows index it directly, so any change to it needs a
     * notify before the next bind.
     */
    private ArrayList<File> mFiles;
    /**
     * Nothing in this class clears it, so files ticked in one listing stay selected after the
     * owner swaps in another listing.
     */
    private ArrayList<File> mSelectList = new ArrayList<>();
    /**
     * When this is null, names are shown without highlighting.
     */
    private String keyword;

    private OnItemClickListener onItemClickListener;

    public FileSelectAdapter(Context context, ArrayList<File> list) {
        mContext = context;
        mFiles = list;
    }

    /**
     * Stores the keyword before the refresh so every rebind highlights with the new value; null
     * turns highlighting off.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 0: directory, 1: file
    @Override
    public int getItemViewType(int position) {
        // The 0/1 result must agree with onCreateViewHolder and onBindViewHolder, which pick the
        // layout and the cast from it.
        if (mFiles.get(position).isDirectory()) {
            return 0;
        } else {
            return 1;
        }
    }

    public ArrayList<File> getSelectedFile() {
        return mSelectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DirectViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.base_item_file_dircetry, parent, false)
            );
        } else {
            return new FileViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.base_item_file, parent, false)
            );
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is asked again here so the cast matches the holder kind that onCreateViewHolder
        // built for this position.
        if (this.getItemViewType(position) == 0) {
            onBindDirectViewHolder((DirectViewHolder) holder, position);
        } else {
            onBindFileViewHolder((FileViewHolder) holder, position);
        }
    }

    private void onBindDirectViewHolder(DirectViewHolder holder, int position) {
        File file = mFiles.get(position);
        holder.tvFileName.setText(getHighlightText(file.getName()));
        // listFiles gives null when the path is not a readable directory, which is counted as 0.
        // Hidden names are excluded, so a folder holding "a.txt" and ".nomedia" shows a count of
        // 1.
        File[] childFiles = file.listFiles(new FileNameFilter());
        int childCount = childFiles == null ? 0 : childFiles.length;
        holder.tvCount.setText(
                String.format(Utils.getString(R.string.base_file_count), childCount));
        // The lambda keeps the position from bind time, and the listener treats it as an index
        // into mFiles.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    private void onBindFileViewHolder(FileViewHolder holder, int position) {
        File file = mFiles.get(position);
        String fileName = file.getName();
        holder.tvFileName.setText(getHighlightText(fileName));

        long date = file.lastModified();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // The last-modified time is formatted as year-month-day, and the readable size is appended
        // after a single space.
        String time = DateFormat
                .format("yyyy-MM-dd", calendar.getTime())
                .toString();
        String size = Utils.convertFileSize(file.length());
        holder.tvDescribe.setText(time + " " + size);

        // Lowercasing gives the icon lookup the same input for "A.PDF" and "a.pdf".
        String fileNameLower = fileName.toLowerCase();
        int imgId = Utils.getFileIconByFileName(fileNameLower);
        holder.ivIcon.setImageResource(imgId);

        // The checked state is set on every bind because holders are recycled; otherwise a reused
        // row would show the previous file's tick.
        holder.checkBox.setChecked(isFileSelected(file));

        // toggle selection state of the file
        holder.checkBox.setOnClickListener(v -> {
            // Membership is tested by absolute path, so a tap on an already ticked file removes
            // it, and any other tap appends it.
            if (isFileSelected(file)) {
                mSelectList.remove(file);
            } else {
                mSelectList.add(file);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    private Spannable getHighlightText(String raw) {
        // A plain SpannableString keeps the return type the same whether or not a keyword is set.
        if (keyword == null) {
            return new SpannableString(raw);
        }
        return Utils.highlightedSpanned(raw, keyword, Utils.getColor(R.color.red2));
    }

    /**
     * Each call is a linear scan of the selection. Two different File objects with equal absolute
     * paths count as the same file.
     */
    private boolean isFileSelected(File file) {
        for (File selected : mSelectList) {
            if (selected.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    // skips hidden files (names starting with a dot)
    private final class FileNameFilter implements FilenameFilter {
        /**
         * This filter is used only for the child count of directory rows.
         */
        @Override
        public boolean accept(File dir, String name) {
            return !name.startsWith(".");
        }
    }

    private final class DirectViewHolder extends RecyclerView.ViewHolder {

        TextView tvFileName;
        TextView tvCount;
        View viewBorder;

        public DirectViewHolder(View itemView) {
            super(itemView);
            // Directory rows put their child count into the tv_describe view, which file rows use
            // for date and size.
            tvFileName = itemView.findViewById(R.id.tv_name);
            tvCount = itemView.findViewById(R.id.tv_describe);
            viewBorder = itemView.findViewById(R.id.view_border);
        }
    }

    private final class FileViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvFileName;
        TextView tvDescribe;
        View viewBorder;
        CheckBox checkBox;

        public FileViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_file);
            tvFileName = itemView.findViewById(R.id.tv_name);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            viewBorder = itemView.findViewById(R.id.view_border);
            checkBox = itemView.findViewById(R.id.ckb_check);
        }
    }

}
