/*
 * Drives a RecyclerView of applications that can be downloaded, updated, opened or removed,
 * followed by one trailing empty row. Each row's state comes from getStatus. Online apps are
 * fixed, then a status recorded by updateStatus from download events wins, and otherwise the
 * hosting IDownloadFragment decides between first download, update and complete. onBindViewHolder
 * fills a row, routes its buttons to an OnDownloadItemClickListener and remembers the holder.
 * updateStatus can then repaint a visible row in place through setDownloadStatus without a full
 * rebind. statusMap and progressMap are keyed by list position, so their entries follow a row only
 * while mData keeps its order.
 */
package com.lorreno.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.R;
import com.lorreno.application.callback.OnDownloadItemClickListener;
import com.lorreno.application.fragment.IDownloadFragment;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.rxbus.AppDownloadEvent;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.DownloadProgressView;
import com.zennomex.baselibrary.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.Set;

public class DownloadAdapter extends RecyclerView.Adapter {

    private final static String TAG = "DownloadAdapter";

    /**
     * Adapter-side row states; convertEventStatus2AdapterStatus maps download-event codes onto
     * these values.
     */
    private static final int STATUS_NEED_INIT_DOWNLOAD = 0;
    private static final int STATUS_NEED_UPDATE = 1;
    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_COMPLETE = 3;
    private static final int STATUS_ONLINE = 4;

    private Context mContext;
    private ArrayList<Application> mData;
    private OnDownloadItemClickListener mOnDownloadItemClickListener;

    private IDownloadFragment mFragment;

    // injected by DownloadAdapter$$ARouter$$Autowired
    IAppsProvider iAppsProvider;

    /**
     * Status per list position recorded by updateStatus; when present it overrides the status the
     * fragment would compute in getStatus.
     */
    private ArrayMap<Integer, Integer> statusMap = new ArrayMap<>();

    /**
     * Last reported progress per position, stored only for downloading events; getProgress reads 0
     * when absent.
     */
    private ArrayMap<Integer, Integer> progressMap = new ArrayMap<>();

    /**
     * Every download holder bound so far, which getViewHolder searches by menu id.
     */
    private Set<DownloadViewHolder> viewHolderSet = new ArraySet<>();

    private int pageColor;

    /**
     * View type of the extra row at index mData.size(), which shows no application.
     */
    private int TYPE_EMPTY = 0;

    private int TYPE_NORMAL = 1;

    public DownloadAdapter(Context context, ArrayList<Application> data, IDownloadFragment fragment, int pageColor) {
        // Fills iAppsProvider through the injector before any row can bind, since onBindViewHolder
        // reads it.
        ARouter.getInstance().inject(this);
        mContext = context;
        mData = data;
        mFragment = fragment;
        this.pageColor = pageColor;
    }

    /**
     * Collects apps whose current status is first download or update, in list order. Online,
     * downloading and complete rows are left out.
     */
    public ArrayList<Application> getUpdateAbleAppList() {
        ArrayList<Application> updateAppList = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {
            if(getStatus(i) == STATUS_NEED_INIT_DOWNLOAD || getStatus(i) == STATUS_NEED_UPDATE) {
                updateAppList.add(mData.get(i));
            }
        }

        return updateAppList;
    }



    public void setOnDownloadItemClickListener(OnDownloadItemClickListener onDownloadItemClickListener) {
        mOnDownloadItemClickListener = onDownloadItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount reports one more than the data, so the index equal to the data size is the
        // empty row.
        if (position == mData.size()){
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY){
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_empty, parent, false));
        }
        return new DownloadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_download, parent, false));
    }

    /**
     * On expand, the operation bar appears only when it has something to offer. That means a
     * version detail link, or the remove action that update and complete rows show.
     */
    private void onDescExpand(DownloadViewHolder holder, int position) {
        if (StringUtils.isEmpty(mData.get(position).getVersionDescUrl())
                && getStatus(position) != STATUS_NEED_UPDATE
                && getStatus(position) != STATUS_COMPLETE){
            holder.lytOperation.setVisibility(View.GONE);
        }else {
            holder.lytOperation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The trailing empty row has no application to bind.
        if (position == mData.size()) {
            return;
        }
        DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
        Application application = mData.get(position);
        // Without an injected provider, the tenant id passed to the image loader is null.
        String tenantId = iAppsProvider != null ? iAppsProvider.getTenantIdByMenuId(application.getMenuId()) : null;
        // Tags the icon with the row position, the same value passed to loadImageWithOrgId.
        holder.ivAppIcon.setTag(R.id.glide_image_tag,position);
        ImageLoadUtils.loadImageWithOrgId(holder.ivAppIcon, application.getMenuIcon(),
                "hippius-submenu", tenantId,
                R.drawable.app_default_app_icon, position);
        holder.tvAppName.setText(application.getMenuName());
        holder.tvVersion.setText("" + application.getMenuVersion());
        // Adds a trailing empty line under the description when the operation bar may appear on
        // expand, using the same conditions as onDescExpand; setDownloadStatus repeats this
        // choice.
        if (getStatus(position) == STATUS_NEED_UPDATE
                || getStatus(position) == STATUS_COMPLETE
                || !StringUtils.isEmpty(application.getVersionDescUrl()) ){
            holder.tvUpdateContent.setText(application.getVersionDesc() + "\n");
        }else {
            holder.tvUpdateContent.setText(application.getVersionDesc());
        }
        // Hides the divider under the last data row only.
        holder.borderBottom.setVisibility(
                position == mData.size() - 1
                ? View.GONE
                : View.VISIBLE
        );
        setDownloadStatus(holder, position);

        // Collapsing always hides the operation bar, while expanding defers to onDescExpand to
        // decide.
        holder.tvUpdateContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    onDescExpand(holder, position);
                }else {
                    holder.lytOperation.setVisibility(View.GONE);
                }
            }
        });

        // Each listener captures the position given to this bind, and its handler reads mData at
        // that index when clicked.
        holder.tvOpen.setOnClickListener(view->handleOpenClick(position,view));
        holder.tvUpdate.setOnClickListener(view->handleUpdateClick(position,view));
        holder.ivDownload.setOnClickListener(view->handleDownloadClick(position,view));
        holder.vProgress.setOnClickListener(view->handlePauseClick(position,view));
        holder.tvUnInstall.setOnClickListener(view->handleUninstallClick(position,view));
        holder.tvOpRemove.setOnClickListener(view->handleRemoveClick(position,view));
        holder.tvOpViewDetail.setOnClickListener(view->handleViewDetailClick(position,view));

        ((DownloadViewHolder) viewHolder).menuId = mData.get(position).getMenuId();
        // menuId is set before the holder is stored, because getViewHolder matches on it. The set
        // only grows, so getViewHolder skips holders that are no longer shown in the list.
        viewHolderSet.add((DownloadViewHolder) viewHolder);
    }

    private void handleOpenClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onOpenClick(position,mData.get(position));
        }
    }

    private void handleUpdateClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onUpdateClick(position,mData.get(position));
        }
    }

    /**
     * The download icon reports through onUpdateClick, the same callback as the update button.
     */
    private void handleDownloadClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onUpdateClick(position,mData.get(position));
        }
    }

    private void handlePauseClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onPauseClick(position,mData.get(position));
        }
    }
    private void handleUninstallClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onUninstallClick(position,mData.get(position));
        }
    }
    /**
     * Remove in the operation bar reports through onUninstallClick, the same callback as the
     * uninstall button.
     */
    private void handleRemoveClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onUninstallClick(position,mData.get(position));
        }
    }
    private void handleViewDetailClick(int position ,View v){
        if(mOnDownloadItemClickListener != null){
            mOnDownloadItemClickListener.onViewVersionDetailUrl(position,mData.get(position));
        }
    }



    /**
     * Shows controls from the row status. Update appears for NEED_UPDATE, open for COMPLETE or
     * ONLINE, progress for DOWNLOADING and the download icon for NEED_INIT_DOWNLOAD. Remove and
     * its spacer appear for NEED_UPDATE or COMPLETE, and detail whenever a version description URL
     * exists. Both bind and updateStatus use it.
     */
    private void setDownloadStatus(DownloadViewHolder holder, int position) {
        Application application = mData.get(position);
        holder.tvUpdate.setVisibility(getStatus(position) == STATUS_NEED_UPDATE?
                View.VISIBLE:
                View.GONE);
        holder.tvOpen.setVisibility((getStatus(position) == STATUS_COMPLETE
                || getStatus(position) == STATUS_ONLINE)
                ? View.VISIBLE:
                View.GONE);
        holder.vProgress.setVisibility(getStatus(position) == STATUS_DOWNLOADING?
                View.VISIBLE:
                View.GONE);
        // Progress is set even while the view is hidden, and it is 0 when no downloading event has
        // been recorded.
        holder.vProgress.setProgress(getProgress(position));

        holder.ivDownload.setVisibility(getStatus(position) == STATUS_NEED_INIT_DOWNLOAD?
                View.VISIBLE:
                View.GONE);
        if (!StringUtils.isEmpty(mData.get(position).getVersionDescUrl())){
            holder.tvOpViewDetail.setVisibility(View.VISIBLE);
        }else {
            holder.tvOpViewDetail.setVisibility(View.GONE);
        }
        if (getStatus(position) == STATUS_NEED_UPDATE
                || getStatus(position) == STATUS_COMPLETE){
            holder.tvOpRemove.setVisibility(View.VISIBLE);
            holder.vOpEmpty.setVisibility(View.VISIBLE);
        }else {
            holder.tvOpRemove.setVisibility(View.GONE);
            holder.vOpEmpty.setVisibility(View.GONE);
        }
        if (getStatus(position) == STATUS_NEED_UPDATE
                || getStatus(position) == STATUS_COMPLETE
                || !StringUtils.isEmpty(application.getVersionDescUrl()) ){
            holder.tvUpdateContent.setText(application.getVersionDesc() + "\n");
        }else {
            holder.tvUpdateContent.setText(application.getVersionDesc());
        }

    }

    /**
     * The online check uses the menu type, compared case-insensitively, and overrides any recorded
     * status. After that a statusMap entry wins. Otherwise, needing a download with an old version
     * gives NEED_UPDATE, needing a download alone gives NEED_INIT_DOWNLOAD, and anything else
     * gives COMPLETE.
     */
    private int getStatus(int position) {
        Application application = mData.get(position);
        if ("online".equals(application.getMenuType().toLowerCase())){
            return STATUS_ONLINE;
        }
        Integer status = statusMap.get(position);

        if (status != null){
            return status;
        }
        if (needDownload(application) && hasOldVersion(application.getMenuId())){
            return STATUS_NEED_UPDATE;
        }else if (needDownload(application)){
            return STATUS_NEED_INIT_DOWNLOAD;
        }else {
            return STATUS_COMPLETE;
        }
    }

    private int getProgress(int position) {
        Integer progress = progressMap.get(position);
        return progress == null ? 0 : progress;
    }

    /**
     * Applies one download event to every row whose menu resource equals the event URL; rows
     * sharing that URL are all updated. Each row's new status is stored by position, and progress
     * is stored only for downloading events. A visible holder for that menu id is repainted
     * directly; otherwise the stored values take effect at the next bind.
     */
    public void updateStatus(AppDownloadEvent event){
        for (int position : getPositionsByUrl(event.getUrl())) {
            statusMap.put(position
                    , convertEventStatus2AdapterStatus(
                            event.getStatus()
                            , mData.get(position).getMenuId()));
            // event status 0: downloading
            if (event.getStatus() == 0){
                progressMap.put(position, event.getProgress());
            }

            // The holder is found by menu id rather than position, and it is null when no attached
            // holder shows this app.
            DownloadViewHolder holder = getViewHolder(mData.get(position).getMenuId());

            if (holder != null){
                setDownloadStatus(holder, position);
            }
        }
    }

    /**
     * Returns the first stored holder with this menu id that is still attached to a parent and has
     * an adapter position. A null menuId matches nothing.
     */
    private DownloadViewHolder getViewHolder(String menuId){
        for (DownloadViewHolder viewHolder : viewHolderSet) {
            if (menuId != null && menuId.equals(viewHolder.menuId)
                    && viewHolder.itemView.getParent() != null
                    && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION){
                return viewHolder;
            }
        }
        return null;
    }

    /**
     * Exact string match on getMenuResource; a null url matches no row and leaves the result
     * empty.
     */
    private ArrayList<Integer> getPositionsByUrl(String url){
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            Application application = mData.get(i);
            if (url != null && url.equals(application.getMenuResource())){
                positions.add(i);
            }
        }
        return positions;
    }

    // maps the download event status to the adapter status
    private int convertEventStatus2AdapterStatus(int eventStatus, String menuId){
        // Codes 1 and 3 return the row to its not-downloaded state, as update or first download
        // depending on whether an old version exists. Code 0 is downloading, code 4 is first
        // download regardless of any old version, and every other code counts as complete.
        if (eventStatus == 1
                || eventStatus == 3) {
            if (hasOldVersion(menuId)){
                return STATUS_NEED_UPDATE;
            }else {
                return STATUS_NEED_INIT_DOWNLOAD;
            }
        }else if(eventStatus == 0){
            return STATUS_DOWNLOADING;
        }else if(eventStatus == 4){
            return STATUS_NEED_INIT_DOWNLOAD;
        }else {
            return STATUS_COMPLETE;
        }
    }

    /**
     * Both version checks are answered by the hosting fragment passed to the constructor.
     */
    private boolean hasOldVersion(String menuId){
        return mFragment.hasOldVersion(menuId);
    }

    private boolean needDownload(Application application){
        return mFragment.needUpdate(application);
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing empty view.
        return mData.size() + 1;
    }

    /**
     * menuId records which application the holder last bound, so getViewHolder can find it for
     * updateStatus.
     */
    private final class DownloadViewHolder extends RecyclerView.ViewHolder {

        String menuId;
        ExpandableTextView tvUpdateContent;
        ImageView ivAppIcon;
        TextView tvAppName;
        TextView tvVersion;
        DownloadProgressView vProgress;
        View borderBottom;
        TextView tvUpdate;
        TextView tvOpen;
        TextView tvUnInstall;
        ImageView ivDownload;
        LinearLayout lytOperation;
        TextView tvOpRemove;
        TextView tvOpViewDetail;
        View vOpEmpty;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            tvUpdateContent = itemView.findViewById(R.id.catl_expand_text_view);
            ivAppIcon = itemView.findViewById(R.id.catl_iv_app_icon);
            tvAppName = itemView.findViewById(R.id.catl_tv_app_name);
            tvVersion = itemView.findViewById(R.id.catl_tv_version);
            vProgress = itemView.findViewById(R.id.catl_pv_progress);
            borderBottom = itemView.findViewById(R.id.catl_v_bottom);
            tvUpdate = itemView.findViewById(R.id.catl_tv_update);
            tvOpen = itemView.findViewById(R.id.catl_tv_open);
            tvUnInstall = itemView.findViewById(R.id.catl_tv_remove);
            ivDownload = itemView.findViewById(R.id.catl_iv_download);
            lytOperation = itemView.findViewById(R.id.catl_lyt_operation);
            tvOpRemove = itemView.findViewById(R.id.catl_tv_op_remove);
            tvOpViewDetail = itemView.findViewById(R.id.catl_tv_op_view_detail);
            vOpEmpty = itemView.findViewById(R.id.catl_tv_op_empty);
            // Action colours are resolved from pageColor once, when the holder is created, and so
            // stay fixed across rebinds.
            tvOpen.setTextColor(Utils.getColor(pageColor));
            tvUnInstall.setTextColor(Utils.getColor(pageColor));
            tvUpdate.setTextColor(Utils.getColor(pageColor));
            ivDownload.setColorFilter(Utils.getColor(pageColor));
        }

    }

    /**
     * Holder for the trailing empty row; onBindViewHolder returns before touching it.
     */
    private final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
