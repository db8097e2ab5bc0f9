/*
 * Places a FloatDragButton in the bottom-end corner of an activity's content frame. Tapping the
 * button opens a new MonitorDialog that is given the request list passed to the constructor.
 * setFloatButton uses a view tag to find an existing button, so calling it again adds nothing.
 */
package com.zennomex.baselibrary.request_monitor;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class MonitorViewProvider {
  private static final String TAG = "MonitorViewProvider";
  private AppCompatActivity mActivity;
  private FrameLayout mContentView;
  private static final String TAG_FLOATING_BUTTON = "TAG_FLOATING_BUTTON";

  private ArrayList<RequestData> mData;

  public MonitorViewProvider(Activity activity, ArrayList<RequestData> data) {
    // The cast throws ClassCastException for an activity that is not an AppCompatActivity, which
    // is needed for getSupportFragmentManager.
    mActivity = (AppCompatActivity) activity;
    // The list is stored without copying, so each tap hands the dialog this same list object.
    mData = data;
    mContentView = activity.findViewById(android.R.id.content);
  }

  public void setFloatButton() {
    View floatButton = mContentView.findViewWithTag(TAG_FLOATING_BUTTON);
    // The tag lookup keeps repeated calls from stacking a second button on the same screen.
    if (floatButton != null) return;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.BOTTOM | Gravity.END;
    params.bottomMargin = Utils.getDimen(R.dimen.dp_100);
    // The margins come from dimension resources and offset the button from the bottom and end
    // edges.
    params.rightMargin = Utils.getDimen(R.dimen.dp_20);
    FloatDragButton floatDragButton = new FloatDragButton(mContentView.getContext());
    floatDragButton.setTag(TAG_FLOATING_BUTTON);
    mContentView.addView(floatDragButton, params);
    floatDragButton.setOnClickListener(v -> {
      // A fresh dialog is built on every tap, and the list is attached before show.
      MonitorDialog dialog = MonitorDialog.newInstance();
      dialog.setRequestData(mData);
      dialog.show(mActivity.getSupportFragmentManager(), "1");
    });
  }
}
