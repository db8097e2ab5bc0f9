/*
 * Shows and edits the settings of one group chat whose id arrives as an intent extra. onBindView
 * subscribes to group-info and group-error events on RxBus, reads the id, and then init draws from
 * locally held group info. Later bus events for the same group replace mIMGroupInfo and redraw the
 * header, switches and member row. Switch changes either call HandIM directly or go through
 * GroupInfoActPresenter, whose on… callbacks settle the switch and close the loading dialog.
 * Changing the avatar chains camera or gallery, crop, upload and group update through request
 * codes 3, 5 and 4 and two presenter callbacks.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.ClipPictureActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GetImagePath;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.presenter.GroupInfoActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as its own presenter view, since createView returns this. It also listens to all five
 * SwitchView rows and tells them apart by identity.
 */
public class GroupInfoActivity extends BaseActivity<GroupInfoActPresenter, IGroupInfoActivity> implements IGroupInfoActivity, SwitchView.OnStateChangedListener {

    private static final String TAG = "GroupInfoActivity";
    /**
     * Built on the first avatar tap and reused for later taps.
     */
    BottomSheetListDialog bottomSheetListAvatar;
    /**
     * Intent extra key for the group id; startActivity writes it and readIntent reads it back.
     */
    private static final String EXTRA_TARGET_ID = "extra_group_info";

    @BindView(R2.id.switch_top)
    SwitchView switchTop;
    @BindView(R2.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R2.id.switch_to_contact)
    SwitchView switchToContact;
    @BindView(R2.id.ll_group_member_container)
    LinearLayout llGroupMemberContainer;
    @BindView(R2.id.rlt_re_group)
    RelativeLayout rltReGroup;

    @BindView(R2.id.tv_group_number)
    TextView tvGroupNum;
    @BindView(R2.id.tv_quit_group)
    TextView tvQuitGroup;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.rlt_open_invite)
    RelativeLayout rltOpenInvite;
    @BindView(R2.id.switch_open_invite)
    SwitchView switchOpenInvite;
    @BindView(R2.id.switch_permission_history)
    SwitchView switchPermissionHistory;
    @BindView(R2.id.rlt_permission_history)
    RelativeLayout rltPermissionHistory;
    @BindView(R2.id.rlt_banned)
    RelativeLayout rltBanned;

    @BindView(R2.id.lyt_barcode)
    LinearLayout lytBarcode;

    /**
     * Camera request code. onActivityResult also handles 4 for crop, 5 for gallery, 6 for name
     * edit, 7 for transfer and 8 for the QR screen.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 3;

    /**
     * Group info last accepted through the full path of onIMGroupInfo, or loaded in init. Every
     * toggle returns early while it is null.
     */
    private IMGroupInfo mIMGroupInfo;
    /**
     * Output Uri handed to the camera; it points at headIconFile.
     */
    private Uri imageUri;
    private String mTargetId;
    /**
     * Avatar work directory under the external cache dir. It is set in onBindView, before any call
     * to initHeadIconFile.
     */
    private String HEAD_ICON_DIC;

    /**
     * Holds both RxBus subscriptions so onDestroy can clear them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Both files are created by initHeadIconFile on the first camera or album open. The captured
     * photo is written to headIconFile; the crop result goes to headClipFile, which uploadImage
     * sends.
     */
    private File headIconFile = null;
    private File headClipFile = null;
    private String headFileNameStr = "headIcon.jpg";
    private String clipFileNameStr = "clipIcon.jpg";
    private final String IMAGE_TYPE = "image/*";

    public static void startActivity(Activity activity, String targetId) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_group_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must be set before initHeadIconFile runs, because that method builds every avatar path
        // from it.
        HEAD_ICON_DIC = Utils.getExternalCacheDir() + File.separator + "headIcon";
        // Events are delivered on the main thread so the handlers can touch views. Passing false
        // sends bus data through the full update path of onIMGroupInfo.
        compositeDisposable.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), imGroupInfo -> onIMGroupInfo(imGroupInfo, false)));
        compositeDisposable.add(RxBus.get().register(GroupErrorMessage.class, AndroidSchedulers.mainThread(), message -> onGroupMsgError(message)));

        // readIntent has to run first, because init looks the group up by mTargetId.
        readIntent();
        init();
    }

    @OnClick(R2.id.ll_bullet)
    void onBulletClick(View view) {
        // Before any group info exists there is no id to open the bullet list with.
        if (mIMGroupInfo != null) {
            BulletListActivity.startActivity(this, mIMGroupInfo.getId(), getPresenter().isGroupOwner());
        }
    }

    @OnClick(R2.id.lyt_barcode)
    void onBarCodeClick(View view) {
        // The QR screen opens only while invitations are open, and it gets a copy holding just id,
        // name, avatar, count and organization. On return, request code 8 makes onActivityResult
        // refresh the group whatever the result.
        if (mIMGroupInfo != null && mIMGroupInfo.isOpenInvite()) {
            IMGroupInfo imGroupInfo = new IMGroupInfo();
            imGroupInfo.setId(mIMGroupInfo.getId());
            imGroupInfo.setName(mIMGroupInfo.getName());
            imGroupInfo.setAvatar(mIMGroupInfo.getAvatar());
            imGroupInfo.setCount(mIMGroupInfo.getCount());
            imGroupInfo.setOrganizationId(mIMGroupInfo.getOrganizationId());
            GroupQrCodeActivity.startActivity(this, imGroupInfo, 8);
        }
    }

    @OnClick(R2.id.lyt_search)
    void onSearchClick() {
        MsgSearchActivity.startActivity(this, mIMGroupInfo.getId(), 2);
    }

    /**
     * Receives errors for every group. The loading dialog is dismissed even for other groups'
     * errors, but a toast appears only for this one.
     */
    private void onGroupMsgError(GroupErrorMessage message) {
        dismissLoading();
        if (mTargetId != null && mTargetId.equals(message.getGroupId())) {
            // these codes drop the conversation and return to the home page
            if ("501".equals(message.getCode()) || "502".equals(message.getCode())) {
                Toast(message.getMessage());
                // The conversation is removed here and then again inside the delayed task of
                // toHomePage.
                HandIM.getInstance().removeConversation(2, mTargetId);
                toHomePage();
            } else {
                Toast(message.getMessage());
            }
        }
    }

    /**
     * After 200 ms on the main looper, removes the conversation, calls onNewMessageReceive with
     * null, and routes to the home page with pageCode "message".
     */
    private void toHomePage() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HandIM.getInstance().removeConversation(2, mTargetId);
                HandIM.getInstance().onNewMessageReceive(null);
                ARouter.getInstance().build("/home/homeactivity")
                        .withString("pageCode", "message").navigation(GroupInfoActivity.this);
            }
        }, 200);
    }

    /**
     * Runs two paths. When isFromLocal is true, only the avatar and name are drawn. Otherwise it
     * also stores the info, passes it to the presenter, and redraws the member row and all
     * switches.
     */
    private void onIMGroupInfo(IMGroupInfo groupInfo, boolean isFromLocal) {
        // only this screen's group; the bus also carries other groups' refreshes
        if (groupInfo == null || !Utils.de(mTargetId, "hipsmsg").equals(Utils.de(groupInfo.getId(), "hipsmsg"))) {
            return;
        }
        ImageLoadUtils.loadImage(ivImage, groupInfo.getAvatar(), "hipsmsg", R.drawable.base_default_icon);
        tvGroupName.setText(groupInfo.getName());
        // Local data, from init or a name edit, stops here. The presenter and switches keep their
        // earlier state, and loading stays open until a bus event arrives.
        if (isFromLocal) {
            return;
        }

        // The stored id is the Utils.en result (of the plain id, also when an encoded one comes
        // back on the bus). switchTop passes Utils.de of it to updateToTopStatus, while every
        // other call here passes the stored id as is.
        groupInfo.setId(Utils.en(Utils.de(groupInfo.getId(), "hipsmsg"), "hipsmsg"));
        // Stored and handed to the presenter before setView, because setView asks the presenter
        // for owner status, invite status and member lists.
        mIMGroupInfo = groupInfo;
        // This first full delivery closes the loading dialog that init opened.
        dismissLoading();
        getPresenter().setIMGroupInfo(mIMGroupInfo);

        setView(mIMGroupInfo);
        // Top status arrives as a "Y" flag; any other value, null included, leaves the switch off.
        switchTop.setOpened("Y".equals(groupInfo.getToTop()));
        switchOpenInvite.setOpened(groupInfo.isOpenInvite());
        switchToContact.setOpened(groupInfo.isCollected());
        switchPermissionHistory.setOpened(groupInfo.getCanNewMemberFindHistory());
        // The barcode row is visible exactly while invitations are open.
        lytBarcode.setVisibility(groupInfo.isOpenInvite() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the member-count text from a format resource. The invite, history, transfer and banned
     * rows are shown only to the group owner.
     */
    private void setView(IMGroupInfo mIMGroupInfo) {
        tvGroupNum.setText(String.format(Utils.getString(R.string.base_group_member_num), mIMGroupInfo.getCount()));
        onGroupUser();

        tvQuitGroup.setText(getPresenter().getQuitText());
        rltOpenInvite.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltPermissionHistory.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltReGroup.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltBanned.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
    }

    private void readIntent() {
        mTargetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
    }

    /**
     * 初始化组信息
     */
    private void init() {
        // Closed later by the first full onIMGroupInfo delivery or by onGroupMsgError.
        showLoading();
        // With no local copy, no refresh is requested here, and the screen waits for whatever the
        // bus delivers.
        mIMGroupInfo = HandIM.getInstance().getGroupInfo(mTargetId);
        if (mIMGroupInfo != null) {
            // The refresh is requested before the local draw, and its result comes back as an
            // RxBus event.
            HandIM.getInstance().refreshGroupInfo(mTargetId);
            onIMGroupInfo(mIMGroupInfo, true);
        }

        // Listeners are attached after the local draw.
        switchTop.setOnStateChangedListener(this);
        switchNoDisturb.setOnStateChangedListener(this);
        switchToContact.setOnStateChangedListener(this);
        switchOpenInvite.setOnStateChangedListener(this);
        switchPermissionHistory.setOnStateChangedListener(this);
        // Do-not-disturb state is fetched on its own, with the same type value 2 used in every
        // HandIM call here. Errors are ignored, so the switch keeps its default.
        HandIM.getInstance().getNotificationStatus(mTargetId, 2, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(int requestId, Boolean result) {
                LogUtils.e(TAG, result + ":------result");
                switchNoDisturb.setOpened(result);
            }

            @Override
            public void onError(int requestId, String errorMessage) {

            }
        });
    }

    /**
     * Top and do-not-disturb are applied through HandIM and the switch is set at once. The other
     * three show loading and wait for the presenter callback to set the switch.
     */
    @Override
    public void toggleToOn(SwitchView view) {
        if (mIMGroupInfo == null) {
            return;
        }
        if (view == switchTop) {
            HandIM.getInstance().updateToTopStatus(Utils.de(mIMGroupInfo.getId(), "hipsmsg"), 2, true);
            view.setOpened(true);
        } else if (view == switchNoDisturb) {
            HandIM.getInstance().updateDNDStatus(mIMGroupInfo.getId(), 2, true);
            view.setOpened(true);
        } else if (view == switchToContact) {
            showLoading();
            getPresenter().saveToContact(mIMGroupInfo.getId());
        } else if (view == switchOpenInvite) {
            showLoading();
            getPresenter().openInvite(true);
        } else if (view == switchPermissionHistory) {
            showLoading();
            getPresenter().canNewMemberFindHistory(true);
        }
    }

    /**
     * Mirrors toggleToOn with false: contact removal goes through deleteFromContact, and the other
     * switches use the same calls.
     */
    @Override
    public void toggleToOff(SwitchView view) {
        if (mIMGroupInfo == null) {
            return;
        }
        if (view == switchTop) {
            HandIM.getInstance().updateToTopStatus(Utils.de(mIMGroupInfo.getId(), "hipsmsg"), 2, false);
            view.setOpened(false);
        } else if (view == switchNoDisturb) {
            HandIM.getInstance().updateDNDStatus(mIMGroupInfo.getId(), 2, false);
            view.setOpened(false);
        } else if (view == switchToContact) {
            showLoading();
            getPresenter().deleteFromContact(mIMGroupInfo.getId());
        } else if (view == switchOpenInvite) {
            showLoading();
            getPresenter().openInvite(false);
        } else if (view == switchPermissionHistory) {
            showLoading();
            getPresenter().canNewMemberFindHistory(false);
        }
    }

    /**
     * On success this flips the switch instead of setting a fixed value, so the outcome depends on
     * the switch state when the reply arrives. The contact callbacks, by contrast, set explicit
     * values.
     */
    @Override
    public void onCanNewFindHistory(boolean success, String msg) {
        dismissLoading();
        if (success) {
            switchPermissionHistory.setOpened(!switchPermissionHistory.isOpened());
        } else {
            Toast(msg);
        }
    }

    /**
     * Sets the switch on only after the presenter reports success; a failure shows the message
     * instead.
     */
    @Override
    public void onSaveToContact(boolean success, String msg) {
        dismissLoading();
        if (success) {
            switchToContact.setOpened(true);
        } else {
            Toast(msg);
        }
    }

    @Override
    public void onDeleteFromContact(boolean success, String msg) {
        dismissLoading();
        if (success) {
            switchToContact.setOpened(false);
        } else {
            Toast(msg);
        }
    }

    /**
     * Flips the switch the same way, then shows or hides the barcode row to match the new state.
     */
    @Override
    public void onOpenInvite(boolean success, String msg) {
        dismissLoading();
        if (success) {
            switchOpenInvite.setOpened(!switchOpenInvite.isOpened());
            lytBarcode.setVisibility(switchOpenInvite.isOpened() ? View.VISIBLE : View.GONE);
        } else {
            Toast(msg);
        }
    }

    /**
     * 动态添加组成员view
     */
    private void onGroupUser() {
        // Clearing first keeps repeated bus updates from stacking tiles.
        llGroupMemberContainer.removeAllViews();
        ArrayList<IMGroupInfo.User> homePageUsers = getPresenter().getHomePageUsers();
        boolean isOwner = getPresenter().isGroupOwner();
        for (final IMGroupInfo.User user : homePageUsers) {
            addUserView(user, false, false);
        }
        if (getPresenter().isOpenInvite() || isOwner) {
            addUserView(null, true, false);
        }
        if (isOwner) {
            addUserView(null, false, true);
        }
        // With five or more children already, fillNum is zero or negative and the loop adds
        // nothing.
        int fillNum = 5 - llGroupMemberContainer.getChildCount();
        for (int i = 0; i < fillNum; i++) {
            addUserView(null, false, false);
        }
    }


    /**
     * Adds one tile. A user tile shows an avatar and name and opens that person; the invite and
     * remove tiles are tinted actions. With no user and both flags false, the tile stays an empty
     * placeholder with no listener.
     */
    private void addUserView(IMGroupInfo.User user, boolean isInvite, boolean isRemove) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.base_item_group_member, llGroupMemberContainer, false);
        ImageView ivImage = (ImageView) inflate.findViewById(R.id.iv_image);
        TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
        if (user != null) {
            ImageLoadUtils.loadImage(ivImage, user.getImageUrl(), "public", R.drawable.base_default_icon);
            tvName.setText(user.getName());
            ivImage.setOnClickListener(v -> {
                onUserClick(v, user);
            });
            tvName.setOnClickListener(v -> {
                onUserClick(v, user);
            });
        } else if (isInvite) {
            ivImage.setImageResource(R.drawable.him_group_invite);
            ivImage.setColorFilter(Utils.getColor(R.color.message_page_color));
            tvName.setText(Utils.getString(R.string.base_invite));
            tvName.setTextColor(Utils.getColor(R.color.message_page_color));
            ivImage.setOnClickListener(this::onInvite);
            tvName.setOnClickListener(this::onInvite);
        } else if (isRemove) {
            ivImage.setImageResource(R.drawable.him_grpup_remove);
            ivImage.setColorFilter(Utils.getColor(R.color.message_page_color));
            tvName.setText(Utils.getString(R.string.base_remove));
            tvName.setTextColor(Utils.getColor(R.color.message_page_color));
            ivImage.setOnClickListener(this::onRemove);
            tvName.setOnClickListener(this::onRemove);
        }
        llGroupMemberContainer.addView(inflate);
    }

    /**
     * Opens the member picker with the tenant id and unselectable list from the presenter, plus 1
     * and the current group info. No result is handled for it here.
     */
    private void onInvite(View view) {
        GroupCreateActivity.startActivity(this, getPresenter().getTenantId(), getPresenter().getUnSelectableList(), null, 1, mIMGroupInfo);
    }

    private void onRemove(View view) {
        // Passes the intent id mTargetId, not the stored id of mIMGroupInfo.
        MemberRemoveActivity.startActivity(this, mTargetId);
    }

    @OnClick(R2.id.iv_image)
    void onAvatarClick(View view) {
        if (bottomSheetListAvatar == null) {
            String[] itemArr = {Utils.getString(R.string.base_take_picture), Utils.getString(R.string.base_from_album)};
            bottomSheetListAvatar = new BottomSheetListDialog(this, itemArr, (parent, itemView, position, id) -> {
                onAvatarItemClick(parent, itemView, position, id);
            });
        }
        bottomSheetListAvatar.show();

    }

    @OnClick(R2.id.rlt_banned)
    void onBannedClick(View view) {
        BannedActivity.startActivity(this, mIMGroupInfo.getId());
    }

    @OnClick(R2.id.tv_group_name)
    void onGroupNameClick(View view) {
        // Request code 6. On RESULT_OK, onActivityResult reloads the name from HandIM.
        ValueUpdateActivity.startActivityForResult(this, mIMGroupInfo.getId(), mIMGroupInfo.getName(), 6);
    }

    /**
     * Position 0 takes a picture and position 1 opens the album; any other position only dismisses
     * the sheet.
     */
    public void onAvatarItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        bottomSheetListAvatar.dismiss();
        if (position == 0) {
            onTakePicture();
        } else if (position == 1) {
            onAlbum();
        }
    }


    private void onTakePicture() {
        // Both entries need storage and camera permission. Request codes 1 and 2 let
        // onRequestPermissionsResult resume the right action.
        if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            openCamera();
        } else {
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    private void onAlbum() {
        if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})) {
            openAlbum();
        } else {
            requestPermissions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    private void openCamera() {
        if (headIconFile == null) {
            initHeadIconFile();
        }
        // Without mounted external storage the tap does nothing and shows no message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A file Uri is used up to API 23; newer versions get a FileProvider Uri with
            // authority package name plus ".provider", because file Uris in intents are rejected
            // there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                imageUri = Uri.fromFile(headIconFile);
            } else {
                imageUri = FileProvider.getUriForFile(GroupInfoActivity.this, getPackageName() + ".provider", headIconFile);
            }

            // Grants the camera app access to the output Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    private void openAlbum() {
        if (headIconFile == null) {
            initHeadIconFile();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Picks any image through ACTION_GET_CONTENT; the result arrives as request code 5.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
            startActivityForResult(intent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A captured photo in headIconFile is sent to cropping.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // 裁剪照片
            clipPhotoBySelf(headIconFile.getAbsolutePath());

        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            // The crop wrote headClipFile, which is uploaded next.
            uploadImage();

        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                String imgPath = "";
                // The picked Uri is turned into a file path with GetImagePath; a null or empty
                // path skips cropping silently.
                if (uri != null) {
                    imgPath = GetImagePath.getPath(this, uri);
                }

                if (imgPath != null && imgPath.length() > 0) {
                    clipPhotoBySelf(imgPath);
                }
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // The edited name is re-read from HandIM and applied to the current info through the
            // local path, then posted on RxBus for IMGroupInfo subscribers.
            IMGroupInfo imGroupInfo = HandIM.getInstance().getGroupInfo(mTargetId);
            if (mIMGroupInfo != null) {
                mIMGroupInfo.setName(imGroupInfo.getName());
                onIMGroupInfo(mIMGroupInfo, true);
                RxBus.get().post(mIMGroupInfo);
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            // The transfer screen returns a boolean in EXTRA_RETURN_RESULT. Only true triggers a
            // refresh, which arrives through the bus.
            boolean booleanExtra = data.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false);
            if (booleanExtra) {
                showLoading();
                HandIM.getInstance().refreshGroupInfo(mTargetId);
            }
        } else if (requestCode == 8) {
            // Returning from the QR screen always refreshes, whatever the result code.
            HandIM.getInstance().refreshGroupInfo(mTargetId);
        }
    }

    /**
     * Loading stays open through upload and group update; onUploadFile or onUpdateAvatarSuccess
     * closes it.
     */
    private void uploadImage() {
        showLoading();
        getPresenter().uploadFile(headClipFile.getAbsolutePath());
    }

    /**
     * ClipPictureActivity gets the source path and the headClipFile path to write its crop to; it
     * reports back as request code 4.
     */
    protected void clipPhotoBySelf(String originalPath) {
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", originalPath);
        intent.putExtra("image_path_after_crop", headClipFile.getAbsolutePath());
        startActivityForResult(intent, 4);
    }

    /**
     * 头像文件
     */
    private void initHeadIconFile() {
        // headIconFile first names the directory so it can be created. It is then reassigned to
        // the photo file inside that directory.
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, headFileNameStr);
        headClipFile = new File(HEAD_ICON_DIC, clipFileNameStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions that were actually requested before resuming the camera or album.
        if (requestCode == 1 && hasPermissions(permissions)) {
            openCamera();
        } else if (requestCode == 2 && hasPermissions(permissions)) {
            openAlbum();
        }
    }

    /**
     * On success, msg is passed to updateGroupInfo and loading stays open. On failure, loading
     * closes and msg is shown.
     */
    @Override
    public void onUploadFile(boolean isSuccess, String msg) {
        if (isSuccess) {
            getPresenter().updateGroupInfo(msg);
        } else {
            dismissLoading();
            Toast(msg);
        }
    }

    /**
     * On success, msg is used as the new avatar: it is loaded into the header, stored in the group
     * info, and saved through HandIM.
     */
    @Override
    public void onUpdateAvatarSuccess(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            ImageLoadUtils.loadImage(ivImage, msg, "hipsmsg", R.drawable.base_default_icon);
            if (mIMGroupInfo != null) {
                mIMGroupInfo.setAvatar(msg);
                HandIM.getInstance().updateGroupInfo(mIMGroupInfo);
            }
        } else {
            Toast(msg);
        }
    }

    /**
     * Opens the employee detail route by userId when present, otherwise by employeeId, marked as
     * coming from IM.
     */
    private void onUserClick(View view, IMGroupInfo.User user) {
        if (user.getUserId() != null) {
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("userId", user.getUserId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        } else {
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("employeeId", user.getEmployeeId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        }
    }

    @OnClick(R2.id.rlt_group_members)
    void onGroupMembers(View view) {
        GroupMemberListActivity.startActivity(this, mTargetId);
    }

    @OnClick(R2.id.rlt_quit)
    public void onRltQuit(View view) {
        showTipDialog();
    }

    /**
     * The owner sees dissolve text and confirming dissolves the group; everyone else sees quit
     * text and confirming quits.
     */
    private void showTipDialog() {
        String content = getPresenter().isGroupOwner() ? Utils.getString(R.string.base_dismiss_group) : Utils.getString(R.string.base_quit_group_tip);
        new TipDialog.Builder()
                .setOkText(Utils.getString(R.string.base_ok))
                .setContent(content)
                .setOkTextColor(Utils.getColor(R.color.message_page_color))
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ignores a confirm tap that comes within 800 ms of the last accepted one.
                        if (SystemClock.elapsedRealtime() - preClickTime > 800) {
                            preClickTime = SystemClock.elapsedRealtime();
                            if (getPresenter().isGroupOwner()) {
                                showLoading();
                                getPresenter().dissolveGroup();
                            } else {
                                showLoading();
                                getPresenter().quitGroup();
                            }
                        }
                    }
                }).setCancelText(Utils.getString(R.string.base_cancel))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build(GroupInfoActivity.this).show();
    }

    @OnClick(R2.id.rlt_re_group)
    public void onGroupTransferClick(View view) {
        GroupTransferActivity.startActivity(this, mIMGroupInfo.getId(), 7);
    }

    /**
     * Kept on the activity, not the dialog, because each showTipDialog call builds a new dialog
     * and the debounce must span them.
     */
    long preClickTime = 0;

    /**
     * On success the conversation is removed now and again in toHomePage before routing home.
     */
    @Override
    public void onDismissGroup(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            HandIM.getInstance().removeConversation(2, mTargetId);
            toHomePage();
        } else {
            Toast(msg);
        }
    }

    @Override
    protected IGroupInfoActivity createView() {
        return this;
    }

    @Override
    protected GroupInfoActPresenter createPresenter() {
        return new GroupInfoActPresenter();
    }

    /**
     * Clearing the subscriptions before super stops bus events from reaching views that are being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
