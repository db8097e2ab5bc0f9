/*
 * Shared base for the search tab fragments. Subclasses supply rows through getItem, and the base
 * turns a click into navigation chosen by the row's type. showLoading and dismissLoading drive the
 * hosting search activity's progress bar. isLoading is tracked even while the tab is hidden, and
 * setUserVisibleHint restores or hides the bar when the tab is shown or hidden. Each update is
 * posted on the main looper with a 300 ms delay and replaces any pending one, so only the latest
 * state is applied and a search finishing within 300 ms never shows the bar.
 */
package com.lorreno.message.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.message.activity.MsgSearchActivity;
import com.lorreno.message.adapter.OnItemClickListener;
import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.ConversationHistoryActivity;
import com.zennomex.im.activity.MsgRecordActivity;

public abstract class BaseSearchFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends BaseFragment<P, V> implements ISearchFragment, OnItemClickListener {
    private static final String TAG = "BaseSearchFragment";
    private String userId;
    /**
     * True while a search is outstanding. progressRunnable reads it when it runs, not when it is
     * posted.
     */
    protected boolean isLoading;

    /**
     * The id is read from preferences once and then cached. A missing entry becomes an empty
     * string rather than null, so the equals call in onItemClick cannot throw on it.
     */
    private String getUserId() {
        if (userId == null) {
            userId = SPConfig.getString("sp_userid", "");
        }
        return userId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.e(TAG, getClass().getName() + "-Visible");
            if (isLoading) {
                showLoading();
            }
        } else {
            // Hiding the tab cancels any pending update and hides the bar directly. isLoading
            // stays set, so becoming visible again calls showLoading and brings the bar back.
            if (isLoading) {
                if (progressHandler != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                if (getActivity() instanceof MsgSearchActivity) {
                    ((MsgSearchActivity) getActivity()).showProgressBar(false);
                }
            }
        }
    }

    @Override
    protected P getPresenter() {
        return super.getPresenter();
    }

    @Override
    public void onItemClick(int position) {
        SearchModel searchModel = getItem(position);
        // Every type except 0 and 1 records the current search in the activity's history before
        // the navigation below. Type 0 has no branch at all, so clicking it does nothing.
        if (searchModel.getType() != 0 && searchModel.getType() != 1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MsgSearchActivity) {
                ((MsgSearchActivity) activity).putCurrentHistory();
            }
        }
        // Type 1 rows switch the activity to the tab named by the row's title.
        if (searchModel.getType() == 1) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MsgSearchActivity) {
                ((MsgSearchActivity) activity).changePage(searchModel.getTitle());
            }
        } else if (searchModel.getType() == 2) {
            ARouter.getInstance().build("/catlcontact/catlemployeedetail")
                    .withString("userId", searchModel.getEmployee().getUserId())
                    .withString("tenantId", searchModel.getEmployee().getTenantId())
                    .withString("employeeId", searchModel.getEmployee().getEmployeeId())
                    .withString("employeeName", searchModel.getEmployee().getEmployeeName())
                    .withBoolean("extra_from_im", false)
                    .navigation();
        } else if (searchModel.getType() == 3) {
            HandIM.getInstance().startConversation(getContext(), searchModel.getGroupSearch().getId(), searchModel.getGroupSearch().getName(), 2, null);
        } else if (searchModel.getType() == 5) {
            onChannelItemClick(searchModel);
        } else if (searchModel.getType() == 4) {
            String toId;
            int type;
            if ("GROUP".equals(searchModel.getMsgSearch().getType())) {
                toId = searchModel.getMsgSearch().getToId();
                type = 2;
            } else {
                // in a single chat the peer is whichever side is not the current user
                toId = getUserId().equals(searchModel.getMsgSearch().getFromId()) ? searchModel.getMsgSearch().getToId() : searchModel.getMsgSearch().getFromId();
                type = 1;
            }
            // A single matching message opens the record view at that message's timestamp. More
            // than one opens the conversation's history, filtered by the activity's current search
            // key, or by "" when hosted by another activity.
            if (searchModel.getMsgSearch().getCount() == 1) {
                MsgRecordActivity.startActivity(getContext(), toId, type, searchModel.getMsgSearch().getImTimeStamp(), false);
            } else {
                FragmentActivity activity = getActivity();
                String keyWord = "";
                if (activity instanceof MsgSearchActivity) keyWord = ((MsgSearchActivity) activity).getSearchKey();
                ConversationHistoryActivity.startActivity(getContext(), searchModel.getMsgSearch().getName(),
                        toId, type, keyWord);
            }
        }
    }

    protected abstract SearchModel getItem(int position);

    /**
     * Hook for type 5 rows; it does nothing unless a subclass overrides it.
     */
    protected void onChannelItemClick(SearchModel searchModel) {

    }

    private Handler progressHandler;
    /**
     * Because isLoading is read at run time, a dismiss that follows a show within 300 ms turns the
     * pending show into showProgressBar(false).
     */
    private Runnable progressRunnable = () -> {
        if (getActivity() instanceof MsgSearchActivity) {
            ((MsgSearchActivity) getActivity()).showProgressBar(isLoading);
        }
    };

    @Override
    protected void showLoading() {
        isLoading = true;
        // While hidden, only the flag changes; setUserVisibleHint calls showLoading again once the
        // tab becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 300);
    }

    @Override
    protected void dismissLoading() {
        // This mirrors showLoading. The reposted runnable sees isLoading false and hides the bar.
        isLoading = false;
        if (!getUserVisibleHint()) {
            return;
        }
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 300);
    }
}
