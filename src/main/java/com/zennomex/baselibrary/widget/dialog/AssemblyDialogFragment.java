/*
 * Builder puts the clamped height share and the index into the arguments and sets function
 * directly on the new fragment. The view is an empty white FrameLayout with the flt_container id.
 * onViewCreated asks ARouter for the object behind the function's route path and, if it is a
 * Fragment, puts it in that container as a child; otherwise it dismisses the dialog. onStart sizes
 * the window to full width and the height share of the screen, anchored at the bottom.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.HippiusConfig;

/**
 * A home tab marked as pop page: its page (the fragment behind the function's route) shown in a
 * dialog rising from the bottom, height a share of the screen.
 */
public class AssemblyDialogFragment extends DialogFragment {

    private static final String ARG_HEIGHT = "height";
    private static final String ARG_INDEX = "index";

    /**
     * Kept only in this field, not in the arguments, so it is set only on instances made by
     * build().
     */
    private HippiusConfig.Function function;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private float height = 1f;
        private HippiusConfig.Function function;
        private int index;

        /**
         * The share of the screen height, 1 for the whole screen.
         */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setFunction(HippiusConfig.Function function) {
            this.function = function;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public AssemblyDialogFragment build() {
            AssemblyDialogFragment fragment = new AssemblyDialogFragment();
            Bundle args = new Bundle();
            // Zero or negative becomes 1 and anything above 1 is capped at 1; 0.6 stays 0.6.
            args.putFloat(ARG_HEIGHT, height <= 0 ? 1f : Math.min(height, 1f));
            args.putInt(ARG_INDEX, index);
            fragment.setArguments(args);
            fragment.function = function;
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_No_Border);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(requireContext());
        // The id gives replace() a container to put the page in.
        layout.setId(R.id.flt_container);
        layout.setBackgroundColor(0xFFFFFFFF);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On recreation the child fragment manager brings the page back by itself, so it is not
        // added a second time.
        if (savedInstanceState != null) {
            return;
        }
        Fragment page = null;
        if (function != null && function.getExtra() != null && function.getExtra().getRoutePath() != null) {
            Object target = ARouter.getInstance().build(function.getExtra().getRoutePath()).navigation(getContext());
            if (target instanceof Fragment) {
                page = (Fragment) target;
            }
        }
        if (page == null) {
            // The state-loss variant lets the dismissal go ahead even if state has already been
            // saved.
            dismissAllowingStateLoss();
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.flt_container, page).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            float height = getArguments() == null ? 1f : getArguments().getFloat(ARG_HEIGHT, 1f);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, a share of 0.6 on a 2000-pixel-high display gives a 1200-pixel window.
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * height);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
