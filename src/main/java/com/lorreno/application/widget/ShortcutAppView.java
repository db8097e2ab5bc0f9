/*
 * Hosts a web fragment inside a card so a shortcut application can be shown. Construction inflates
 * the layout, gives the web container the caller's id, and puts a new fragment there through the
 * fragment manager. loadUrl remembers the address so fullScreen(false) can put in a fresh fragment
 * and reload it. The caller toggles an overlay, progress bar, finish layout and maintenance view,
 * and clicks on the card are forwarded as clicks on this view. Full screen zeroes the card's side
 * and top margins and its corner radius.
 */
package com.lorreno.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.lorreno.application.R;
import com.dynatrace.android.callback.Callback;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.EventCardView;
import com.zennomex.baselibrary.widget.LineProgress;
import com.zennomex.webview.WebViewFragment;

public class ShortcutAppView extends FrameLayout {

    private static final String TAG = "ShortcutAppView";
    private String mUrl;
    private String resUrl;
    private EmptyView emptyView;
    private LineProgress lineProgress;
    private WebViewFragment mWebViewFragment;
    private FragmentManager mFragmentManager;
    private FrameLayout flContainer;
    private RelativeLayout forceView;
    private LinearLayout llFinish;
    private EventCardView cardView;
    private int dp10;
    private int dp4;
    /**
     * The fragment is placed by this id, so it should not clash with other containers the same
     * fragment manager can see.
     */
    private int mContainerId = 0;

    public ShortcutAppView(Context context, int containerId, FragmentManager fragmentManager) {
        super(context);
        init(context, containerId, fragmentManager);
    }

    public void stopLoading() {
        // Stops loading, clears the cache and destroys the fragment's web view, ignoring any
        // exception from these calls. The fragment itself stays attached.
        if (mWebViewFragment != null && mWebViewFragment.getWebView() != null) {
            try {
                mWebViewFragment.getWebView().stopLoading();
                mWebViewFragment.getWebView().clearCache(true);
                mWebViewFragment.getWebView().destroy();
            } catch (Exception e) {
            }
        }
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setMenuInfo(String moduleType,String shopId){
        if (mWebViewFragment != null) {
            mWebViewFragment.setMenuInfo(moduleType,shopId);
        }
    }
    @Override
    public void setId(int id) {
        // Keeps the fragment's index equal to the view id, and fullScreen(false) reapplies it to
        // each replacement fragment.
        super.setId(id);
        if (mWebViewFragment != null) {
            mWebViewFragment.setIndex(id);
        }
    }

    private void init(Context context, int containerId, FragmentManager fragmentManager) {

        dp10 = Utils.getDimen(R.dimen.dp_10);
        dp4 = Utils.getDimen(R.dimen.dp_4);

        mContainerId = containerId;
        View inflate = LayoutInflater.from(context).inflate(R.layout.app_item_shortcut_application, this);

        mFragmentManager = fragmentManager;

        forceView = inflate.findViewById(R.id.catl_force_view);
        cardView = inflate.findViewById(R.id.catl_cardview);
        emptyView = inflate.findViewById(R.id.catl_empty_view);
        flContainer = inflate.findViewById(R.id.catl_ft_web_container);
        lineProgress = inflate.findViewById(R.id.catl_progress);
        llFinish = inflate.findViewById(R.id.catl_ll_finish);

        // The container must carry the caller's id before the transaction runs, or the replace
        // below has nowhere to put the fragment.
        flContainer.setId(mContainerId);
        mWebViewFragment = WebViewFragment.newInstance();
        mWebViewFragment.setShortCutPag(true);
        mWebViewFragment.setImmersionBarEnabled(false);
        mFragmentManager.beginTransaction().replace(mContainerId, mWebViewFragment).commit();

    }

    public void setForceView(boolean isForce) {
        forceView.setVisibility(isForce ? VISIBLE : GONE);
    }

    public void setProgress(int progress) {
        forceView.setVisibility(VISIBLE);
        // A translucent white cover is laid over the card whenever progress is reported.
        forceView.setBackgroundColor(Color.parseColor("#AAFFFFFF"));
        // At 100 the bar is set full and hidden, and the finished layout is shown. Other values
        // update the bar without hiding the finished layout.
        if (progress == 100) {
            llFinish.setVisibility(VISIBLE);
            lineProgress.setVisibility(GONE);
            lineProgress.setProgress(progress);
        } else {
            lineProgress.setVisibility(VISIBLE);
            lineProgress.setProgress(progress);
        }
    }

    public void setForceViewOnClickListener(OnClickListener onClickListener) {
        // While progress lies strictly between 0 and 100, the new listener is ignored. For
        // example, at 40 the old listener stays, while at 0 or 100 it is replaced.
        if (lineProgress.getProgress() > 0 && lineProgress.getProgress() < 100) {
            return;
        }
        forceView.setOnClickListener(onClickListener);
    }

    public void setMaintenance(boolean isMaintenance) {
        if (isMaintenance) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    public void loadUrl(String loadUrl) {
        mUrl = loadUrl;
        mWebViewFragment.loadUrl(loadUrl);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is attached to the card and receives this view as the clicked view. The
        // Callback enter and exit calls wrap it, and exit runs even if the listener throws.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Callback.onClick_ENTER(view);
                try {
                    onClickListener.onClick(ShortcutAppView.this);
                } finally {
                    Callback.onClick_EXIT();
                }
            }
        });
    }

    public void fullScreen(boolean isFullScreen) {
        if (!isFullScreen) {
            // Leaving full screen puts a fresh fragment into the container, gives it the current
            // view id and reloads the remembered address. Entering full screen keeps the existing
            // fragment.
            mWebViewFragment = WebViewFragment.newInstance();
            mWebViewFragment.setShortCutPag(true);
            mWebViewFragment.setImmersionBarEnabled(false);
            mFragmentManager.beginTransaction().replace(mContainerId, mWebViewFragment).commit();
            if (mWebViewFragment != null) {
                mWebViewFragment.setIndex(getId());
            }
            loadUrl(mUrl);
        }

        // i is 0 in full screen and 1 otherwise. With a dp10 of 30 px, the margins become 0 or 30
        // and the radius 0 or dp4.
        int i = isFullScreen ? 0 : 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.leftMargin = dp10 * i;
        layoutParams.rightMargin = dp10 * i;
        layoutParams.topMargin = dp10 * i;

        cardView.setRadius(dp4 * i);
    }

    public boolean canGoBack() {
        // Goes to the current fragment, which fullScreen(false) may have replaced since
        // construction.
        return mWebViewFragment.canGoBack();
    }

    public void goBack() {
        mWebViewFragment.goBack();
    }


}
