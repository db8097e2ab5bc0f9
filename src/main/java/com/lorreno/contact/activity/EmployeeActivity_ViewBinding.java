/*
 * Fills EmployeeActivity's view fields from a source view and wires its click handlers. Both head
 * images open previewPhoto, both share views call share, both back views call onBackClick, the
 * conversation layout calls onStartConversation and the dial text calls onDialClick. Each listener
 * is a DebouncingOnClickListener, which drops repeat clicks that arrive in quick succession. Views
 * that carry listeners are also kept in private fields, so unbind can detach those listeners after
 * it nulls the activity's fields.
 */
package com.lorreno.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorreno.contact.R;
import com.google.android.material.appbar.AppBarLayout;

public class EmployeeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private EmployeeActivity target;

  /**
   * These fields hold each view that got a click listener, including the back and dial views that
   * have no field on the activity, so unbind can remove every listener.
   */
  private View ivHeadView;

  private View ivHeadBarView;

  private View rltStartConversationView;

  private View ivShareView;

  private View ivShareBarView;

  private View ivBackView;

  private View ivBackBarView;

  private View tvDialView;

  /**
   * Without an explicit source, views are searched in the activity window's decor view, so the
   * layout must already be set when this runs.
   */
  public EmployeeActivity_ViewBinding(EmployeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeActivity_ViewBinding(final EmployeeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is absent or the type does not
    // match. The quoted text names the field or method for that error message.
    target.appBar = Utils.findRequiredViewAsType(source, R.id.catl_app_bar, "field 'appBar'", AppBarLayout.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.catl_iv_gender, "field 'ivGender'", ImageView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.catl_iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast into the field, kept
    // in ivHeadView and then given a listener.
    view = Utils.findRequiredView(source, R.id.catl_iv_head, "field 'ivHead' and method 'previewPhoto'");
    target.ivHead = Utils.castView(view, R.id.catl_iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPhoto();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.catl_tv_name, "field 'tvName'", TextView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.catl_rcv_list, "field 'rcvList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.catl_toolbar, "field 'toolbar'", Toolbar.class);
    // This second head image uses the same previewPhoto handler as ivHead.
    view = Utils.findRequiredView(source, R.id.catl_iv_head_bar, "field 'ivHeadBar' and method 'previewPhoto'");
    target.ivHeadBar = Utils.castView(view, R.id.catl_iv_head_bar, "field 'ivHeadBar'", ImageView.class);
    ivHeadBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewPhoto();
      }
    });
    target.tvNameBar = Utils.findRequiredViewAsType(source, R.id.catl_tv_name_bar, "field 'tvNameBar'", TextView.class);
    // Only this handler passes the clicked view on to the activity; the others take no argument.
    view = Utils.findRequiredView(source, R.id.catl_rlt_start_conversation, "field 'rltStartConversation' and method 'onStartConversation'");
    target.rltStartConversation = Utils.castView(view, R.id.catl_rlt_start_conversation, "field 'rltStartConversation'", RelativeLayout.class);
    rltStartConversationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartConversation(p0);
      }
    });
    target.rltDial = Utils.findRequiredViewAsType(source, R.id.catl_rlt_dial, "field 'rltDial'", RelativeLayout.class);
    target.vBottom = Utils.findRequiredView(source, R.id.catl_v_bottom, "field 'vBottom'");
    // ivShare and ivShareBar are stored as plain View with no cast.
    view = Utils.findRequiredView(source, R.id.catl_iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = view;
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_iv_share_bar, "field 'ivShareBar' and method 'share'");
    target.ivShareBar = view;
    ivShareBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    target.rltTopContainer = Utils.findRequiredViewAsType(source, R.id.catl_rlt_top_container, "field 'rltTopContainer'", RelativeLayout.class);
    // The back and dial views are not stored on the activity; only the listener reference is kept
    // here.
    view = Utils.findRequiredView(source, R.id.catl_iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.catl_iv_back_bar, "method 'onBackClick'");
    ivBackBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The dial click comes from catl_tv_dial, not from the bound rltDial layout.
    view = Utils.findRequiredView(source, R.id.catl_tv_dial, "method 'onDialClick'");
    tvDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeActivity target = this.target;
    // Calling unbind twice throws here instead of failing on the already nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.ivGender = null;
    target.ivHeadBg = null;
    target.ivHead = null;
    target.tvName = null;
    target.rcvList = null;
    target.toolbar = null;
    target.ivHeadBar = null;
    target.tvNameBar = null;
    target.rltStartConversation = null;
    target.rltDial = null;
    target.vBottom = null;
    target.ivShare = null;
    target.ivShareBar = null;
    target.rltTopContainer = null;

    // Detaching listeners drops the anonymous classes' reference to target, so the views no longer
    // call into the activity.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivHeadBarView.setOnClickListener(null);
    ivHeadBarView = null;
    rltStartConversationView.setOnClickListener(null);
    rltStartConversationView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivShareBarView.setOnClickListener(null);
    ivShareBarView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivBackBarView.setOnClickListener(null);
    ivBackBarView = null;
    tvDialView.setOnClickListener(null);
    tvDialView = null;
  }
}
