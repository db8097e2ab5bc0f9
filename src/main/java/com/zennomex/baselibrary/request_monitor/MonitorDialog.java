/*
 * A full-screen dialog listing a shared record of requests. filter() rebuilds mShown from mData,
 * using the chosen service and the search text, and then redraws the adapter. The search box, the
 * service menu and the clear button each run filter again. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.widget.PopupDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The recorded requests, newest last, filtered by a text in their URL and by service (the URL's
 * host and first path segment). A row's summary opens its detail; a long press copies the
 * request. Clear empties the record, More copies all shown requests.
 */
public class MonitorDialog extends DialogFragment {
  @BindView(R2.id.rcv_list)
  RecyclerView rcvList;
  @BindView(R2.id.tv_service_select)
  TextView tvServiceSelect;
  @BindView(R2.id.edt_search)
  EditText editSearch;

  /**
   * Read only by filter, so a record set after the view exists appears after the next filter.
   */
  private ArrayList<RequestData> mData = new ArrayList<>();
  /**
   * The adapter's own list: it is cleared and refilled in place and never replaced.
   */
  private final ArrayList<RequestData> mShown = new ArrayList<>();
  private RequestListAdapter mAdapter;
  private Unbinder unbinder;
  /**
   * null means all services; otherwise it holds the exact string built by service().
   */
  private String mService;

  public static MonitorDialog newInstance() {
    return new MonitorDialog();
  }

  /** The record, kept by reference: what is recorded later shows when the list is redrawn. */
  public void setRequestData(ArrayList<RequestData> data) {
    mData = data == null ? new ArrayList<>() : data;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.base_dialog_request_monitor, container, false);
    unbinder = ButterKnife.bind(this, view);
    mAdapter = new RequestListAdapter(getContext(), mShown);
    mAdapter.setOnItemLongClickListener((parent, v, position, id) -> {
      // position indexes mShown, not mData. A null body is copied as the text "null".
      copy(describe(mShown.get(position)) + "\n" + mShown.get(position).getResponseBody());
      return true;
    });
    rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
    rcvList.setAdapter(mAdapter);
    // Fills the list before it first shows. The adapter must already exist, because filter
    // notifies it.
    filter();
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Done in onStart, by which time the dialog has its window.
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private static String service(RequestData data) {
    // A null entry or URL gives "", which the service menu lists like any other service.
    if (data == null || data.getUrl() == null) return "";
    Uri uri = Uri.parse(data.getUrl());
    // A URL with host h and path /user/login gives "h/user". A URL with no path gives the host
    // alone.
    String first = uri.getPathSegments().isEmpty() ? "" : "/" + uri.getPathSegments().get(0);
    return uri.getHost() + first;
  }

  private static String describe(RequestData data) {
    return data.getMethod() + " " + data.getUrl() + " " + data.getResponseCode();
  }

  private void filter() {
    // Locale.ROOT keeps lowercasing the same whatever the device language.
    String key = editSearch.getText().toString().trim().toLowerCase(Locale.ROOT);
    mShown.clear();
    for (RequestData data : mData) {
      if (data == null) continue;
      if (mService != null && !mService.equals(service(data))) continue;
      // When a search text is set, entries without a URL are hidden.
      if (!key.isEmpty() && (data.getUrl() == null || !data.getUrl().toLowerCase(Locale.ROOT).contains(key))) continue;
      mShown.add(data);
    }
    mAdapter.notifyDataSetChanged();
  }

  private void copy(String text) {
    ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("request", text));
  }

  @OnClick(R2.id.iv_clear)
  void onClear(View view) {
    // Empties the shared list itself, so the record held by its owner is emptied too.
    mData.clear();
    filter();
  }

  @OnClick(R2.id.iv_more)
  void onMore(View view) {
    StringBuilder all = new StringBuilder();
    // Covers only the rows that passed the filters, one summary line each, with no bodies.
    for (RequestData data : mShown) all.append(describe(data)).append('\n');
    copy(all.toString());
  }

  @OnClick(R2.id.tv_service_select)
  void onServiceSelect(View view) {
    Set<String> services = new LinkedHashSet<>();
    // Built from the whole record, not only the rows shown; the LinkedHashSet drops duplicates and
    // keeps them in first-seen order.
    for (RequestData data : mData) services.add(service(data));
    PopupDialog menu = new PopupDialog(requireContext());
    // Id 0 stands for all services, and services take ids from 1 in set order.
    menu.getMenu().add(0, 0, getString(R.string.base_all));
    int id = 1;
    for (String service : services) menu.getMenu().add(0, id++, service);
    menu.showAsDropdown(view, item -> {
      // The item's name is the service string itself, so it matches service() exactly.
      mService = item.getItemId() == 0 ? null : item.getItemName();
      tvServiceSelect.setText(item.getItemName());
      filter();
    });
  }

  @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void onFilterChanged(Editable editable) {
    // Skipped until onCreateView has made the adapter, since filter notifies it.
    if (mAdapter != null) filter();
  }
}
