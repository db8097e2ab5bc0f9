// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: a small
// pull-to-refresh layout with the members the app calls. Its content is the first child that is
// not a RefreshHeader; the first visible RefreshHeader child is pulled down above it. Pulling the
// content down past the header's height (or autoRefresh) starts a refresh until finishRefresh;
// reaching the content's end, by scrolling or by pulling up, loads more until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = true;
    private float dragRate = 0.5f;
    private float headerMaxDragRate = 2.5f;
    private boolean refreshing;
    private boolean loading;
    private int pullOffset;
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * The colours are the header's background and its text.
     */
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        View header = header();
        // Only the first colour is used, as the header's background; any further colour is
        // ignored, whereas the library also hands the accent colour to its header and footer.
        if (header != null && colorIds.length > 0) {
            header.setBackgroundColor(getContext().getResources().getColor(colorIds[0]));
        }
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Without over-scroll drag the content can only be pulled to start a refresh, not to load
     * more.
     */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Starts a refresh after delayed ms, as if the user had pulled; false while one runs.
     */
    public boolean autoRefresh(int delayed) {
        if (refreshing) {
            return false;
        }
        // Unlike the library, the pull is not animated: after the delay the header simply appears
        // fully out and onRefresh is called.
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /**
     * Unlike the library, the header is not animated back; after the delay it snaps shut on the
     * next layout.
     */
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            pullOffset = 0;
            notifyHeader();
            requestLayout();
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Only the loading flag is cleared, because this stub has no footer; the library also
        // animates its footer back out of view.
        loading = false;
        return this;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        pullOffset = 0;
        notifyHeader();
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (loading || refreshing || !enableLoadMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    private View header() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader)) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        View header = header();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /**
     * How far the content must be pulled to refresh: the header's height, or a few touch slops
     * without a header.
     */
    private int threshold() {
        return headerHeight() > 0 ? headerHeight() : 4 * touchSlop;
    }

    private void notifyHeader() {
        View header = header();
        if (header != null) {
            header.setVisibility(refreshing || pullOffset > 0 ? VISIBLE : INVISIBLE);
            int height = Math.max(1, header.getMeasuredHeight());
            ((RefreshHeader) header).onPulling(refreshing ? 1f : Math.min(1f, pullOffset / (float) height), refreshing);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        notifyHeader();
        View content = content();
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = refreshing ? headerHeight() : pullOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = content();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(), top + offset + content.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child.getVisibility() != GONE) {
                int bottom = top + (child == header() ? offset : 0);
                child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && enableRefresh && !refreshing && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                    return true;
                }
                // Pulling up at the content's end starts loading at once, whereas the library
                // first drags a footer out.
                if (dy < -touchSlop && enableOverScrollDrag && content != null && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return enableRefresh && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pulling || event.getY() - downY > touchSlop) {
                    pulling = true;
                    int max = (int) (threshold() * headerMaxDragRate);
                    // Unlike the library's damped pull, the offset grows linearly as dy times
                    // dragRate and stops at threshold times headerMaxDragRate. For example, with a
                    // 100 px header and the default rates it stops at 250 px, which a 500 px drag
                    // reaches.
                    pullOffset = Math.max(0, Math.min(max, (int) ((event.getY() - downY) * dragRate)));
                    notifyHeader();
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = pulling && pullOffset >= threshold();
                pulling = false;
                pullOffset = 0;
                if (release) {
                    startRefresh();
                } else {
                    notifyHeader();
                    requestLayout();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
