/*
 * Shows which members of a group have read a given message and which have not. onBindView reads
 * the group id and message from the intent, loads a ReadStatusFragment and subscribes to
 * IMGroupInfo events on RxBus. init then starts two independent requests: a group refresh, whose
 * result arrives over the bus, and the presenter's read-list query, which answers through
 * onReadList. Whichever result arrives second triggers doResult, which splits the group's users
 * into read and unread lists for the fragment. The bus subscription is made before init starts the
 * refresh and is cleared in onDestroy.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.fragment.ReadStatusFragment;
import com.zennomex.im.model.MessageReadList;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.presenter.GroupMsgReadListActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GroupMsgReadListActivity extends BaseActivity<GroupMsgReadListActPresenter, IGroupMsgReadListActivity> implements IGroupMsgReadListActivity {

  private static final String TAG = "GroupMsgReadListActivit";

  public static final String EXTRA_GROUP_ID = "extra_group_id";
  public static final String EXTRA_MESSAGE = "extra_message";

  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  private String mGroupId;
  private String mUserId;

  private ReadStatusFragment readStatusFragment;
  private MessageType messageType;
  private ArrayList<String> readList;
  private IMGroupInfo imGroupInfo;

  public static void startActivity(Context context, String groupId, MessageType messageType) {
    Intent intent = new Intent(context, GroupMsgReadListActivity.class);
    intent.putExtra(EXTRA_GROUP_ID, groupId);
    intent.putExtra(EXTRA_MESSAGE, messageType);
    context.startActivity(intent);
  }

  @Override
  protected int setStatusBarView() {
    return R.id.status_bar_view;
  }

  @Override
  protected Object setLayout() {
    return R.layout.him_aty_group_msg_read;
  }

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    readIntent(getIntent());
    mUserId = HandIM.getInstance().getUserId();
    readStatusFragment = ReadStatusFragment.newInstance();
    loadRootFragment(R.id.flt_container, readStatusFragment);

    compositeDisposable.add(
        RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), this::onIMGroupInfo));

    init();
  }

  private void onIMGroupInfo(IMGroupInfo imGroupInfo) {
    // only this message's group; the bus also carries other groups' refreshes
    if (!Utils.de(mGroupId, "hipsmsg").equals(Utils.de(imGroupInfo.getId(), "hipsmsg"))) {
      return;
    }
    this.imGroupInfo = imGroupInfo;
    doResult();
  }

  @Override
  public void onReadList(boolean isSuccess, ArrayList<String> list) {
    if (isSuccess) {
      readList = list;
    } else {
      // A failed query counts as nobody having read the message, so doResult still runs and
      // dismisses the loading indicator.
      readList = new ArrayList<>();
    }
    doResult();
  }

  private void doResult() {
    // Waits for both inputs, so the first of the two results to arrive just returns here.
    if (imGroupInfo == null || readList == null) {
      return;
    }
    dismissLoading();
    ArrayList<IMGroupInfo.User> reads = new ArrayList<>();
    ArrayList<IMGroupInfo.User> unReads = new ArrayList<>();
    LinkedHashMap<String, ArrayList<IMGroupInfo.User>> users = imGroupInfo.getUsers();
    // The map is a LinkedHashMap, so iterating its keys keeps the order of the letter groups in
    // both output lists.
    for (String letter : users.keySet()) {
      ArrayList<IMGroupInfo.User> userArrayList = users.get(letter);
      for (IMGroupInfo.User user : userArrayList) {
        // A result of -1, the viewing user, falls into neither branch, so that user appears in
        // neither list.
        if (isRead(user) == 1) {
          reads.add(user);
        } else if (isRead(user) == 0) {
          unReads.add(user);
        }
      }
    }
    MessageReadList messageReadList = new MessageReadList();
    messageReadList.setReadUsers(reads);
    messageReadList.setUnReadUsers(unReads);
    readStatusFragment.setMessageReadList(messageReadList);
  }

  /**
   * 0: unread
   * 1: read
   * -1:no compare
   */
  private int isRead(IMGroupInfo.User user) {
    // The member id is passed through Utils.de before it is compared with the current user id and
    // with each read-list entry.
    String tuid = Utils.de(user.getUserId(), "hipspfm");
    if (mUserId.equals(tuid)) {
      return -1;
    }
    // Scans the whole read list for each member, so the work grows with members times readers.
    for (String uid : readList) {
      if (uid.equals(tuid)) {
        return 1;
      }
    }
    return 0;
  }

  private void init() {
    showLoading();
    HandIM.getInstance().refreshGroupInfo(mGroupId);
    // Both requests start together and their results may return in either order, which doResult
    // handles.
    getPresenter().getReadList(mGroupId, messageType);

  }

  private void readIntent(Intent intent) {
    mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
    messageType = intent.getParcelableExtra(EXTRA_MESSAGE);
  }

  @Override
  protected GroupMsgReadListActPresenter createPresenter() {
    return new GroupMsgReadListActPresenter();
  }

  @Override
  protected IGroupMsgReadListActivity createView() {
    return this;
  }

  @Override
  protected void onDestroy() {
    // Clearing disposes the RxBus subscription so onIMGroupInfo is no longer called after the
    // activity is destroyed.
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
    super.onDestroy();
  }

}
