/*
 * Binds chat message models to list rows and keeps per-row chrome (portrait, name, send state,
 * read receipt, time separator, selection box) in step with each message. newView inflates a row
 * once and caches its subviews in a ViewHolder tag. bindView then asks HIMContext for the provider
 * and provider tag of the message's class, lets the provider fill the content area, and arranges
 * the rest by message direction and tag flags. Sender profiles are cached in userInfoMap, fetched
 * lazily from HandIM and refreshed through onNewUserInfo. Group data from setGroupInfo drives
 * profile lookup scope and the unread count shown on receipts.
 */
package com.zennomex.im.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HDateUtils;
import com.zennomex.im.HIMContext;
import com.zennomex.im.HIMUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.widget.ProviderContainerView;
import com.zennomex.im.widget.provider.MessageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter<MessageType> {

    /**
     * Holds the row's subviews, found once in newView and stored as the row's tag so bindView can
     * read them back without searching the view tree on every rebind.
     */
    protected class ViewHolder {
        ImageView leftIconView;
        ImageView rightIconView;
        CheckBox message_check;
        TextView nameView;
        ProviderContainerView contentView;
        ProgressBar progressBar;
        ImageView warning;
        TextView readReceipt;
        TextView readReceiptRequest;
        TextView readReceiptStatus;
        TextView time;
        ViewGroup layout;
        TextView sentStatus;
        RelativeLayout layoutItem;
    }

    private static final String TAG = "MessageListAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Profiles keyed by user id, or by employee id when onNewUserInfo gets no user id. A null
     * lookup result is stored too, but get returns null for it, so the lookup is retried on the
     * next bind.
     */
    private Map<String, SimpleUserInfo> userInfoMap = new ArrayMap<>();
    private boolean timeGone = false;
    /**
     * Passed to the profile lookup only when inner is true; groupCount feeds the unread count on
     * receipt-requesting messages.
     */
    private String groupId;
    private boolean inner;
    private int groupCount;
    /**
     * selectStatus shows the check boxes; selectedList holds the chosen messages, matched by
     * object identity in isSelected.
     */
    private boolean selectStatus = false;
    private ArrayList<MessageType> selectedList = new ArrayList<>();

    private OnItemHandlerListener onItemHandlerListener;
    private OnImageClickListener onImageClickListener;
    private OnFileClickListener onFileClickListener;

    /**
     * Returns the adapter's own backing list, so changes made through it affect the rows directly.
     */
    public List<MessageType> getData(){
        return mList;
    }

    /**
     * A null group is ignored and the earlier values stay. inner becomes true when the group has
     * an organization id.
     */
    public void setGroupInfo(IMGroupInfo groupInfo){
        if(groupInfo==null){
            return;
        }
        this.groupId=groupInfo.getId();
        this.inner = groupInfo.getOrganizationId()!=null;
        this.groupCount = groupInfo.getCount();
    }
    public MessageListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Leaving select mode drops the selection; notifyDataSetChanged makes every row re-evaluate
     * its check box visibility and checked state.
     */
    public void updateSelectStatus(boolean status) {
        this.selectStatus = status;
        if (!status) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    public void addSelected(int position) {
        // Adds the item at that list position; the check box listener in bindView adds and removes
        // through the same list.
        selectedList.add(mList.get(position));
    }

    /**
     * 获取对应type的message元素，无则为空
     *
     * @param msgId
     * @param uid
     * @return
     */
    public MessageType getMessageType(String msgId, String uid) {
        // Each element is tested on message id first, then on uid, and the first element matching
        // either wins. With msgId "a" and uid "u", an earlier element whose uid is "u" is returned
        // before a later element whose id is "a".
        for (MessageType messageType : mList) {
            if (msgId != null && msgId.equals(messageType.getMessageId())) {
                return messageType;
            }
            if (uid != null && uid.equals(messageType.getUid())) {
                return messageType;
            }
        }
        return null;
    }

    protected View newView(Context context, final int position, ViewGroup group) {
        View result = mInflater.inflate(R.layout.him_item_message, null);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = findViewById(result, R.id.him_left);
        holder.rightIconView = findViewById(result, R.id.him_right);
        holder.nameView = findViewById(result, R.id.him_title);
        holder.contentView = findViewById(result, R.id.him_content);
        holder.layout = findViewById(result, R.id.him_layout);
        holder.progressBar = findViewById(result, R.id.him_progress);
        holder.warning = findViewById(result, R.id.him_warning);
        holder.readReceipt = findViewById(result, R.id.him_read_receipt);
        holder.readReceiptRequest = findViewById(result, R.id.him_read_receipt_request);
        holder.readReceiptStatus = findViewById(result, R.id.him_read_receipt_status);
        holder.message_check = findViewById(result, R.id.message_check);
        holder.time = findViewById(result, R.id.him_time);
        holder.sentStatus = findViewById(result, R.id.him_sent_status);
        holder.layoutItem = findViewById(result, R.id.him_layout_item_message);
        // Records whether the layout hides the time view by default; the last inflated row decides
        // the value.
        if (holder.time.getVisibility() == View.GONE) {
            timeGone = true;
        } else {
            timeGone = false;
        }
        result.setTag(holder);
        return result;
    }

    /**
     * Order matters: the provider binds the content first, then the tag flags and the direction
     * decide every other subview. Each visibility is set explicitly in both branches because rows
     * are recycled and keep the state of their previous message.
     */
    @Override
    protected void bindView(View view, final int position, final MessageType item) {
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }

        // Without a registered provider, the row is returned as it was last bound.
        MessageProvider provider = HIMContext.getInstance().getMessageTemplate(item.getClass());
        if (provider == null) {
            return;
        }
        final ProviderTag providerTag = HIMContext.getInstance().getMessageProviderTag(item.getClass());
        final View providerView = holder.contentView.inflate(provider);
        provider.bindView(providerView, item);
        // A hidden tag collapses the whole row and zeroes its padding. Otherwise the 8dp
        // horizontal and 6dp vertical padding is restored, since a recycled row may have been
        // collapsed.
        if (providerTag.hide()) {
            holder.contentView.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.leftIconView.setVisibility(View.GONE);
            holder.rightIconView.setVisibility(View.GONE);
            holder.layoutItem.setVisibility(View.GONE);
            holder.layoutItem.setPadding(0, 0, 0,0);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.layoutItem.setVisibility(View.VISIBLE);
            holder.layoutItem.setPadding(HIMUtils.dp2px(mContext, 8), HIMUtils.dp2px(mContext, 6), HIMUtils.dp2px(mContext, 8), HIMUtils.dp2px(mContext, 6));
        }

        // Outgoing messages: the portrait sits on the right, and the check box appears only in
        // select mode and only when the tag shows portraits.
        if (item.getMessageDirection() == MessageType.MessageDirection.SEND) {
            if (providerTag.showPortrait()) {
                holder.rightIconView.setVisibility(View.VISIBLE);
                holder.leftIconView.setVisibility(View.GONE);
                holder.message_check.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
            } else {
                holder.message_check.setVisibility(View.GONE);
                holder.leftIconView.setVisibility(View.GONE);
                holder.rightIconView.setVisibility(View.GONE);
            }

            // The looked-up name and image are copied into the message so listeners that receive
            // the item later can read them.
            SimpleUserInfo userInfo = getUserInfo(item.getSenderId());
            if (userInfo != null) {
                ImageLoadUtils.loadImage(holder.rightIconView, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
                LogUtils.e(TAG,userInfo.getImageUrl()+"=========");
                item.setSenderName(userInfo.getName());
                item.setImageUrl(userInfo.getImageUrl());
            }

            // Centered messages drop the container background and center both the layout and the
            // name.
            if (!providerTag.centerInHorizontal()) {
                setGravity(holder.layout, Gravity.RIGHT);
                holder.contentView.containerViewRight();
                holder.nameView.setGravity(Gravity.RIGHT);
            } else {
                setGravity(holder.layout, Gravity.CENTER);
                holder.contentView.containerViewCenter();
                holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.contentView.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.nameView.setVisibility(View.GONE);

            // SENDING shows the progress bar only when the tag allows it, FAIL shows the warning
            // icon, and SENT shows a read label. Any other status hides all three.
            if (item.getSendStatus() == MessageType.SentStatus.SENDING) {
                if (providerTag.showProgress()) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
                holder.warning.setVisibility(View.GONE);
                holder.readReceipt.setVisibility(View.GONE);
            } else if (item.getSendStatus() == MessageType.SentStatus.FAIL) {
                holder.progressBar.setVisibility(View.GONE);
                holder.warning.setVisibility(View.VISIBLE);
                holder.readReceipt.setVisibility(View.GONE);
            } else if (item.getSendStatus() == MessageType.SentStatus.SENT) {
                holder.progressBar.setVisibility(View.GONE);
                holder.warning.setVisibility(View.GONE);
                // getRead is a Boolean with three states: true shows the read text in gray, false
                // shows the unread text in the main color, and null hides the label.
                if (item.getRead() != null && item.getRead()) {
                    holder.readReceipt.setVisibility(View.VISIBLE);
                    holder.readReceipt.setTextColor(Utils.getColor(R.color.gray_9b));
                    holder.readReceipt.setText(Utils.getString(R.string.base_read));
                } else if (item.getRead() != null) {
                    holder.readReceipt.setVisibility(View.VISIBLE);
                    holder.readReceipt.setTextColor(Utils.getColor(R.color.main_color));
                    holder.readReceipt.setText(Utils.getString(R.string.base_un_read));
                } else {
                    holder.readReceipt.setVisibility(View.GONE);
                }
                // Receipt-requesting messages override the label above. The unread count is
                // groupCount minus one for the sender minus readNum: with groupCount 10 and
                // readNum 4, the text is formatted with 5; with readNum 9, the count is 0 and the
                // read text shows in gray.
                if(item.isNeedReceipt()){
                    holder.readReceipt.setVisibility(View.VISIBLE);
                    if (groupCount-1-item.getReadNum() > 0) {
                        holder.readReceipt.setTextColor(Utils.getColor(R.color.main_color));
                        holder.readReceipt.setText(String.format(Utils.getString(R.string.him_read_receipt_status), groupCount-1-item.getReadNum()));
                    } else {
                        holder.readReceipt.setTextColor(Utils.getColor(R.color.gray_9b));
                        holder.readReceipt.setText(Utils.getString(R.string.base_read));
                    }
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.warning.setVisibility(View.GONE);
                holder.readReceipt.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind so that they capture this row's current
            // position and item, not those of the message the recycled row showed before.
            holder.warning.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onWarningViewClick(position, item, v);
                }
            });
            holder.rightIconView.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    // userInfo is captured at bind time; an empty name is passed when no profile
                    // was found.
                    String name = userInfo == null ? "" : userInfo.getName();
                    onItemHandlerListener.onPortraitViewClick(position, item, name, v);
                }
            });
            holder.readReceipt.setOnClickListener(v -> {
                // conversation type 2: group
                if (item.getConversationType() == 2) {
                    if (onItemHandlerListener != null) {
                        onItemHandlerListener.onReceiptViewClick(position, item, v);
                    }
                }
            });
        } else {
            // Incoming messages: the portrait sits on the left, mirroring the send branch.
            if (providerTag.showPortrait()) {
                holder.rightIconView.setVisibility(View.GONE);
                holder.leftIconView.setVisibility(View.VISIBLE);
                holder.message_check.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
            } else {
                holder.message_check.setVisibility(View.GONE);
                holder.leftIconView.setVisibility(View.GONE);
                holder.rightIconView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
            }
            SimpleUserInfo userInfo = getUserInfo(item.getSenderId());
            if (userInfo != null) {
                ImageLoadUtils.loadImage(holder.leftIconView, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
                // The sender's name is shown only in group conversations whose tag shows
                // portraits.
                if (item.getConversationType() == 2 && providerTag.showPortrait()) {
                    holder.nameView.setText(userInfo.getName());
                    holder.nameView.setVisibility(View.VISIBLE);
                }
                item.setSenderName(userInfo.getName());
                item.setImageUrl(userInfo.getImageUrl());
            }

            if (!providerTag.centerInHorizontal()) {
                setGravity(holder.layout, Gravity.LEFT);
                holder.contentView.containerViewLeft();
                holder.nameView.setGravity(Gravity.LEFT);
            } else {
                setGravity(holder.layout, Gravity.CENTER);
                holder.contentView.containerViewCenter();
                holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.contentView.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.warning.setVisibility(View.GONE);
            holder.readReceipt.setVisibility(View.GONE);
            holder.readReceiptRequest.setVisibility(View.GONE);
            holder.readReceiptStatus.setVisibility(View.GONE);
            // Final say on name visibility for incoming rows. When no profile exists, the text is
            // cleared so a recycled row does not keep another sender's name.
            if (item.getConversationType() == 2 && providerTag.showPortrait()) {
                if (userInfo == null) {
                    holder.nameView.setText("");
                }
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }

            holder.leftIconView.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    String name = userInfo == null ? "" : userInfo.getName();
                    onItemHandlerListener.onPortraitViewClick(position, item, name, v);
                }
            });
        }
        // Time separator: the first row always shows its time. Later rows show it only when
        // HDateUtils.isShowChatTime, given the previous item's send time and the threshold 180,
        // returns true. Empty formatted text hides it in every case.
        if (providerTag.hide()) {
            holder.time.setVisibility(View.GONE);
        } else {
            String text = HDateUtils.getConversationFormatDate(item.getSendTime(), providerView.getContext());
            holder.time.setText(text);
            if (position == 0) {
                holder.time.setVisibility(View.VISIBLE);
            } else {
                MessageType beforeOne = getItem(position - 1);
                if (!HDateUtils.isShowChatTime(item.getSendTime(),beforeOne.getSendTime(), 180)) {
                    holder.time.setVisibility(View.GONE);
                } else {
                    holder.time.setVisibility(View.VISIBLE);
                }
            }
            if (text == null || text.length() == 0) {
                holder.time.setVisibility(View.GONE);
            }

        }
        if (providerView != null) {
            // Click dispatch order: image listener, then file listener, then the provider's
            // onItemClick. An image or file message with no matching listener set falls through to
            // its provider.
            providerView.setOnClickListener(v -> {
                if (item instanceof HImageMessage) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position);
                        return;
                    }
                }

                if (item instanceof HFileMessage) {
                    if (onFileClickListener != null) {
                        onFileClickListener.onFileClick(position);
                        return;
                    }
                }
                MessageProvider messageProvider =
                        HIMContext.getInstance().getMessageTemplate(item.getClass());
                if (messageProvider != null) {
                    messageProvider.onItemClick(providerView, position, item);
                }
            });
            // Always returns true, so a long press is consumed and no click follows it, even when
            // no listener is set.
            providerView.setOnLongClickListener(v -> {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onItemLongClick(position, item, providerView);
                }
                return true;
            });

        }
        // The checked state comes from identity membership in selectedList. The click toggles
        // membership without notifying, since the box already shows its new state.
        holder.message_check.setChecked(isSelected(item));
        holder.message_check.setOnClickListener(v -> {
            if (isSelected(item)) {
                selectedList.remove(item);
            } else {
                selectedList.add(item);
            }
        });

    }

    /**
     * Compares with ==, not equals, so another instance carrying the same message id does not
     * count as selected.
     */
    private boolean isSelected(MessageType message) {
        for (MessageType temp : selectedList) {
            if (message == temp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drains the selection: it returns a copy and clears the list, so a second call returns an
     * empty list until items are selected again.
     */
    public ArrayList<MessageType> getSelectedList() {
        ArrayList<MessageType> temp = new ArrayList<>();
        temp.addAll(selectedList);
        selectedList.clear();
        return temp;
    }

    /**
     * Ids equal positions, so an item's id changes whenever messages are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置已读
     *
     * @param time
     * @param uid
     */
    public void setMessageRead(long time, String uid) {
        // Every message sent at or before the given time is marked read, whatever its direction; a
        // time of zero or less changes nothing but still refreshes the rows.
        if (time > 0) {
            for (MessageType thisType :
                    mList) {
                if (thisType.getSendTime() <= time) {
                    thisType.setRead(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Casts the params to FrameLayout.LayoutParams, so the view passed in must sit inside a
     * FrameLayout or the cast throws ClassCastException. The existing params object is changed in
     * place.
     */
    private void setGravity(View view, int gravity) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) view.getLayoutParams());
        params.gravity = gravity;
    }

    /**
     * 在列表末端添加新的消息，或替换原有的消息
     *
     * @param message
     */
    public void replace(MessageType message) {
        // findPosition comes from the base adapter. A match is updated through setMessage, so the
        // same instance stays in the list and its identity-based selection survives; no match
        // appends the message.
        int index = findPosition(message);
        if (index >= 0) {
            getItem(index).setMessage(message);
        } else {
            add(message);
        }
    }

    /**
     * 在列表末端添加新的消息，或替换原有的消息
     *
     * @param message
     */
    public void replaceById(MessageType message) {
        // For a file message at the found index, only the progress is copied over; other types
        // take the whole message through setMessage. An unknown id appends the message.
        int index = findPositionByMsgId(message.getMessageId());
        if (index >= 0) {
            if (getItem(index) instanceof HFileMessage) {
                ((HFileMessage) getItem(index)).setProgress(((HFileMessage) message).getProgress());
            } else {
                getItem(index).setMessage(message);
            }
        } else {
            add(message);
        }
    }

    /**
     * 根据消息id查找消息的索引
     *
     * @param messageId 消息id
     * @return 索引, -1表示未找到
     */
    private int findPositionByMsgId(String messageId) {
        // Linear scan in list order; the first equal message id wins.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMessageId().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 替换消息体
     *
     * @param message
     */
    public void replaceBody(MessageType message) {
        // Swaps in the new object at the same index without refreshing the rows, so the caller
        // must notify. A selected old instance no longer matches by identity afterwards.
        int index = findPositionByMsgId(message.getMessageId());
        if (index >= 0) {
            mList.remove(index);
            mList.add(index, message);
        }
    }

    /**
     * Looks in the cache first, then asks HandIM. The group id is passed only for groups with an
     * organization, and null otherwise.
     */
    private SimpleUserInfo getUserInfo(String uid) {
        if (uid == null) {
            return null;
        }
        SimpleUserInfo userInfo = userInfoMap.get(uid);
        if (userInfo == null) {
            userInfo = HandIM.getInstance().getUserInfo(uid, inner ? groupId : null);
            userInfoMap.put(uid, userInfo);
        }
        return userInfo;
    }

    /**
     * Falls back to the employee id when the user id is null, then rebinds all rows so portraits
     * and names pick up the new profile.
     */
    public void onNewUserInfo(SimpleUserInfo userInfo) {
        String uid = userInfo.getUserId();
        uid =uid==null?userInfo.getEmployeeId():uid;
        userInfoMap.put(uid, userInfo);
        notifyDataSetChanged();
    }

    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }

    /**
     * Callbacks for row interaction. Each receives the row position and the bound item, which is
     * captured when the row was last bound.
     */
    public interface OnItemHandlerListener {
        void onWarningViewClick(int position, MessageType data, View v);

        void onPortraitViewClick(int position, MessageType data, String nameInContext, View v);

        void onReceiptViewClick(int position, MessageType data, View v);

        void onItemLongClick(int position, MessageType data, View v);
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnFileClickListener {
        void onFileClick(int position);
    }
}
