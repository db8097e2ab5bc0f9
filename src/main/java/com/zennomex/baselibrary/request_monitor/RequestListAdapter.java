/*
 * Shows each RequestData as a row with its URL, method, status and cost, plus a collapsible detail
 * section for request headers, request body and the response. When the content type starts with
 * "image", Glide loads the request URL into an ImageView in place of the response text. Expanded
 * rows are remembered by position in showDetailList, so recycled holders get the right state back.
 * Long presses on the row, the summary or the response text go to an optional
 * OnItemLongClickListener along with the position.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Set;

public class RequestListAdapter extends RecyclerView.Adapter {
  private static final String TAG = "RequestListAdapter";
  private ArrayList<RequestData> mData;
  private Context mContext;
  /**
   * Holds positions as strings, for example "3", for rows whose detail section is open, keyed by
   * the adapter position at bind time.
   */
  private ArrayList<String> showDetailList = new ArrayList<>();
  private AdapterView.OnItemLongClickListener onItemLongClickListener;


  public RequestListAdapter(Context context, ArrayList<RequestData> data) {
    this.mContext = context;
    this.mData = data;
  }

  public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
    this.onItemLongClickListener = onItemLongClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_request, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    RequestData data = mData.get(position);
    // A null entry skips binding and leaves the holder as it was.
    if (data == null) return;
    MyViewHolder myViewHolder = (MyViewHolder) holder;
    myViewHolder.tvUrl.setText("" + data.getUrl());
    myViewHolder.tvMethod.setText("" + data.getMethod());
    // -1 shows the label "Status" instead of a number, and codes of 400 and above are red, so 404
    // is red and 200 is black.
    myViewHolder.tvStatus.setText(data.getResponseCode() == -1 ? "Status" : "" + data.getResponseCode());
    myViewHolder.tvStatus.setTextColor(data.getResponseCode() >= 400 ? Color.RED : Color.BLACK);
    // A cost of 120 is shown as "120ms".
    myViewHolder.tvCostTime.setText(String.format("%dms", data.getCost()));
    // Each header becomes "key:value" plus a newline, so {Accept=json} gives "Accept:json\n". A
    // null map gives an empty string.
    String requestHeader = "";
    if (data.getRequestHeaders() != null) {
      Set<String> set = data.getRequestHeaders().keySet();
      for (String key : set) {
        requestHeader += key + ":" + data.getRequestHeaders().get(key) + "\n";
      }
    }
    myViewHolder.tvRequestHeader.setText("" + requestHeader);

    myViewHolder.tvRequestBody.setText("" + data.getRequestBody());

    String contentType = data.getResponseContentType();

    // Matches types such as "image/png", and the image is fetched again from the URL rather than
    // built from the recorded body.
    if (contentType != null && contentType.startsWith("image")) {
      myViewHolder.tvResponse.setVisibility(View.GONE);
      myViewHolder.ivResponse.setVisibility(View.VISIBLE);
      Glide.with(mContext).load(data.getUrl()).into(myViewHolder.ivResponse);
    } else {
      myViewHolder.tvResponse.setVisibility(View.VISIBLE);
      myViewHolder.ivResponse.setVisibility(View.GONE);
      myViewHolder.tvResponse.setText("" + data.getResponseBody());
      // The response text only gets a long-press handler in the text branch, because it is hidden
      // for images.
      myViewHolder.tvResponse.setOnLongClickListener(view -> onItemLongClick(position));
    }

    // Puts the content type in the header when one exists, for example "Response
    // (application/json)".
    if (!StringUtils.isEmpty(contentType)) {
      myViewHolder.tvResponseHeader.setText(String.format("Response (%s)", contentType));
    } else {
      myViewHolder.tvResponseHeader.setText("Response");
    }
    // The open or closed state is reapplied on every bind, because a recycled holder may still
    // show another row's state.
    myViewHolder.lytDetail.setVisibility(showDetailList.contains("" + position) ? View.VISIBLE : View.GONE);
    myViewHolder.lytSummary.setBackgroundColor(showDetailList.contains("" + position) ? Color.parseColor("#FFFDFDFD") : Utils.getColor(R.color.white));
    myViewHolder.lytSummary.setOnClickListener(v -> {
      // The toggle reads the detail section's current visibility and updates showDetailList to
      // match, so the state survives later rebinds.
      if (myViewHolder.lytDetail.getVisibility() == View.GONE) {
        myViewHolder.lytDetail.setVisibility(View.VISIBLE);
        showDetailList.add("" + position);
        myViewHolder.lytSummary.setBackgroundColor(Color.parseColor("#FFFDFDFD"));
      } else {
        myViewHolder.lytDetail.setVisibility(View.GONE);
        // Because the argument is a String, this resolves to remove(Object), which deletes the
        // matching entry and not an element at an index.
        showDetailList.remove("" + position);
        myViewHolder.lytSummary.setBackgroundColor(Utils.getColor(R.color.white));
      }
    });
    myViewHolder.lytSummary.setOnLongClickListener(view -> onItemLongClick(position));
    holder.itemView.setOnLongClickListener(view -> onItemLongClick(position));
  }

  /**
   * Returns true to consume the long press only when a listener is set. The parent and view
   * arguments are null and the id is 0, so listeners can rely only on position.
   */
  private boolean onItemLongClick(int position) {
    if (onItemLongClickListener != null) {
      onItemLongClickListener.onItemLongClick(null, null, position, 0);
      return true;
    }
    return false;
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  public static class MyViewHolder extends RecyclerView.ViewHolder {
    TextView tvUrl;
    TextView tvMethod;
    TextView tvStatus;
    TextView tvCostTime;
    LinearLayout lytSummary;
    LinearLayout lytDetail;
    TextView tvRequestHeader;
    TextView tvRequestBody;
    TextView tvRequestBodyTitle;
    TextView tvResponse;
    TextView tvResponseHeader;
    ImageView ivResponse;

    public MyViewHolder(View itemView) {
      super(itemView);
      tvUrl = itemView.findViewById(R.id.tv_url);
      tvMethod = itemView.findViewById(R.id.tv_method);
      tvStatus = itemView.findViewById(R.id.tv_status);
      tvCostTime = itemView.findViewById(R.id.tv_cost);
      lytSummary = itemView.findViewById(R.id.lyt_summary);
      lytDetail = itemView.findViewById(R.id.lyt_detail);
      tvRequestHeader = itemView.findViewById(R.id.tv_request_header);
      tvRequestBody = itemView.findViewById(R.id.tv_request_body);
      tvRequestBodyTitle = itemView.findViewById(R.id.tv_request_body_title);
      tvResponse = itemView.findViewById(R.id.tv_response);
      tvResponseHeader = itemView.findViewById(R.id.tv_response_header);
      ivResponse = itemView.findViewById(R.id.iv_response);
      // Lets long response text scroll inside its own TextView.
      tvResponse.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Whether the response text can still scroll opposite to the given direction
     * and the screen point (x, y) lies within its bounds.
     */
    public boolean isScrollableResponse(int direction, float x, float y) {
      // direction is negated first, so direction 1 asks whether the text can still scroll toward
      // its top.
      if (!tvResponse.canScrollVertically(-direction)) return false;
      int[] location = new int[2];
      tvResponse.getLocationOnScreen(location);
      // The bounds are the screen origin plus the measured size and are inclusive. For example, an
      // origin of (100, 200) with a size of 300x150 accepts x from 100 to 400 and y from 200 to
      // 350.
      int right = tvResponse.getMeasuredWidth() + location[0];
      int bottom = tvResponse.getMeasuredHeight() + location[1];
      return x >= location[0] && x <= right && y >= location[1] && y <= bottom;
    }
  }
}
