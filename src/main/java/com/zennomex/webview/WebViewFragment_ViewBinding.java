/*
 * Fills a WebViewFragment's view fields by looking up ids in a source view, and routes two clicks
 * to the fragment's handlers. The constructor does all lookups and listener wiring. It stores the
 * two clickable views in its own fields so that unbind can later detach their listeners. unbind
 * clears the target and every bound field, and it may succeed only once.
 */
package com.zennomex.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar2;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.baselibrary.widget.PreLoadView;
import com.zennomex.baselibrary.widget.SkeletonView;
import com.zennomex.baselibrary.widget.WarnView;

public class WebViewFragment_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and unbind sets it back to null, so null means the bindings are
     * already cleared.
     */
    private WebViewFragment target;

    /**
     * These are kept only so that unbind can remove the click listeners. The close button has no
     * field on the fragment, so this class holds its only reference.
     */
    private View ivAdsView;
    private View ivAdsCloseView;

    /**
     * Every lookup here is required, so a layout that lacks any of these ids fails during
     * construction instead of leaving a field null.
     */
    public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
        this.target = target;

        View view;
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_webView, "field 'mProgressBar'", MyProgressBar.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar2.class);
        target.warnView = Utils.findRequiredViewAsType(source, R.id.warn_view, "field 'warnView'", WarnView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBar'");
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'loadingView'", CardView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivImage'", ImageView.class);
        target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
        target.rltAds = Utils.findRequiredViewAsType(source, R.id.rlt_ads, "field 'rltAds'", RelativeLayout.class);
        // The ad image is both a field and a click source. It is looked up once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_ads, "field 'ivAds' and method 'onAdsDetail'");
        target.ivAds = Utils.castView(view, R.id.iv_ads, "field 'ivAds'", ImageView.class);
        ivAdsView = view;
        // The debouncing listener filters out rapid repeated taps and passes the clicked view to
        // the fragment's onAdsDetail.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAdsDetail(clickedView);
            }
        });
        target.vPreLoad = Utils.findRequiredViewAsType(source, R.id.v_pre_load, "field 'vPreLoad'", PreLoadView.class);
        target.ivSkeleton = Utils.findRequiredViewAsType(source, R.id.iv_skeleton, "field 'ivSkeleton'", SkeletonView.class);
        target.emptyHttpError = Utils.findRequiredViewAsType(source, R.id.empty_view_http_error, "field 'emptyHttpError'", EmptyView.class);
        // The description string names only the method, because no fragment field receives this
        // view.
        view = Utils.findRequiredView(source, R.id.iv_ads_close, "method 'onAdsClose'");
        ivAdsCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAdsClose(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means a second unbind hits the exception above.
        this.target = null;

        target.llContainer = null;
        target.mProgressBar = null;
        target.headerBar = null;
        target.warnView = null;
        target.statusBar = null;
        target.loadingView = null;
        target.ivImage = null;
        target.darkLayer = null;
        target.rltAds = null;
        target.ivAds = null;
        target.vPreLoad = null;
        target.ivSkeleton = null;
        target.emptyHttpError = null;

        // The listeners are removed as well as the references, because the anonymous listeners
        // capture the fragment and would otherwise stay attached to the views.
        ivAdsView.setOnClickListener(null);
        ivAdsView = null;
        ivAdsCloseView.setOnClickListener(null);
        ivAdsCloseView = null;
    }
}
