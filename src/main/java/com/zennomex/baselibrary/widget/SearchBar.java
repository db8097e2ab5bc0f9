/*
 * A search bar that inflates its own layout, applies optional XML settings (hint, cancel button,
 * box background, bar color) and reports user actions through a Callback. Typing is debounced:
 * each text change cancels the pending search runnable and posts it again 600 ms later, so
 * onSearch fires once typing pauses and gets the trimmed text. Clicks on the delete icon clear the
 * text, which runs the watcher and so schedules a search with an empty string. Cancel clicks go to
 * onCancel and clicks on the input field go to onClick.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.R;

/**
 * 搜索的自定义view
 */
public class SearchBar extends FrameLayout implements View.OnClickListener {
    private EditText etSearch;
    private ImageView ivDelete;
    private ProgressBar progressBar;
    private Callback callback;
    private Handler handler;
    private Context mContext;
    /**
     * Reads the text when it fires rather than when it was posted, so it always reports the latest
     * input; with no callback set the search is silently dropped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String searchContent = etSearch.getText().toString().trim();
            if (callback != null) {
                callback.onSearch(searchContent);
            }
        }
    };

    /**
     * All three methods run on the thread of the handler or of the click, and none is called when
     * no callback is set.
     */
    public interface Callback {
        void onSearch(String searchContent);

        void onCancel();

        void onClick();
    }

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // A no-argument Handler binds to the looper of the thread building the view, so delayed
        // searches run on that thread.
        handler = new Handler();
        // Inflated without attaching and then added explicitly, so the inflated root becomes this
        // frame's only child.
        View searchBarView = LayoutInflater.from(getContext()).inflate(R.layout.base_view_search_bar, this, false);
        addView(searchBarView);
        boolean isEnableTVCancel = true;
        int background = getResources().getColor(R.color.white);
        // This default only survives when attrs is null; otherwise it is replaced by the
        // editBackground attribute, which is null when unset, and the container then keeps its
        // layout background.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.base_search_box_gray);

        String hint = null;
        if (attrs != null) {
            // defStyleAttr lets a theme supply defaults. The array is recycled right after reading
            // because TypedArrays are pooled.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyleAttr, 0);
            hint = typedArray.getString(R.styleable.SearchBar_hint);
            isEnableTVCancel = typedArray.getBoolean(R.styleable.SearchBar_enableTVCancel, true);
            background = typedArray.getColor(R.styleable.SearchBar_rltBackground, getResources().getColor(R.color.white));
            drawable = typedArray.getDrawable(R.styleable.SearchBar_editBackground);
            typedArray.recycle();
        }
        // These lookups search this frame's children, so they only work after addView above.
        etSearch = findViewById(R.id.id_search_editSearch);
        LinearLayout llContainer = findViewById(R.id.ll_container);
        if (drawable != null) {
            llContainer.setBackground(drawable);
        }
        if (hint != null) {
            etSearch.setHint(hint);
        }
        // The bar color goes on the inflated root, not on this frame.
        searchBarView.setBackgroundColor(background);
        ivDelete = findViewById(R.id.iv_delete);
        progressBar = findViewById(R.id.progressbar);

        etSearch.addTextChangedListener(new MyTextWatcher());
        ivDelete.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        // The cancel button always gets a listener, even when it starts hidden, so
        // showCancel(true) can show it later and it still works.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        if (!isEnableTVCancel) {
            findViewById(R.id.tv_cancel).setVisibility(GONE);
        }
    }


    /**
     * This overrides the enableTVCancel attribute at runtime.
     */
    public void showCancel(boolean enable) {
        findViewById(R.id.tv_cancel).setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Setting text runs the watcher, so this also schedules onSearch 600 ms later.
     */
    public void setSearchText(String content) {
        etSearch.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // Clearing the text hides the delete icon and schedules onSearch("") through the
            // watcher.
            etSearch.setText("");
        } else if (id == R.id.tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        } else if (id == R.id.id_search_editSearch) {
            if (callback != null) {
                callback.onClick();
            }
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so input made only of spaces hides the delete icon. INVISIBLE keeps the
            // icon's space so the field does not shift.
            String searchContent = etSearch.getText().toString().trim();
            ivDelete.setVisibility(searchContent.length() > 0 ? VISIBLE : INVISIBLE);
            // Removing before posting is the debounce. For example, if "a" and then "ab" are typed
            // within 600 ms, the first post is cancelled and only onSearch("ab") runs.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 600);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showProgressBar(boolean enable) {
        progressBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public String getSearchText() {
        // Unlike the text passed to onSearch, this text is not trimmed.
        return etSearch.getText().toString();
    }

    /**
     * 获取当前输入框，方便设置样式等操作
     */
    public EditText getInputView() {
        return etSearch;
    }
}
