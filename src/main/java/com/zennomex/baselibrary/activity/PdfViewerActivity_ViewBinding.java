/*
 * Binds PdfViewerActivity's WebView field to the view with id mPDFViewpager and nulls it on
 * unbind, which may run only once.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;

public class PdfViewerActivity_ViewBinding implements Unbinder {
  private PdfViewerActivity target;

  public PdfViewerActivity_ViewBinding(PdfViewerActivity target) {
    // Roots the lookup at the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public PdfViewerActivity_ViewBinding(PdfViewerActivity target, View source) {
    this.target = target;

    target.mPdfWebView = Utils.findRequiredViewAsType(source, R.id.mPDFViewpager, "field 'mPdfWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    PdfViewerActivity target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPdfWebView = null;
  }
}
