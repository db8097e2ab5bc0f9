package com.zennomex.baselibrary.filemanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.SearchBar;

public class FileSelectFragment_ViewBinding implements Unbinder {
  private FileSelectFragment target;

  public FileSelectFragment_ViewBinding(FileSelectFragment target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.seb_bar, "field 'searchBar'", SearchBar.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'rcvList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emv_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    FileSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.rcvList = null;
    target.emptyView = null;
  }
}
