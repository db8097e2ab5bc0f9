/*
 * Shows and edits the signed-in user's profile and their tenant memberships, both read from the
 * launching intent. Edits go one of two ways. Child screens are started for a result and handled
 * in onActivityResult by request code. Presenter calls answer through onUpdateKeyValue,
 * onUploadFile and onRegion. A new avatar takes the path permission check, then camera (3) or
 * album (5), then crop (4), then upload, and finally updateKeyValue("imageUrl"). Each applied
 * change sets userInfoChangeFlag, so a back press returns the edited user and tenant list to the
 * caller.
 */
package com.lorreno.contact.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorreno.contact.OrganizationView;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.presenter.MineActivityPresenter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.ClipPictureActivity;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.GetImagePath;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.GenderDialog;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.baselibrary.widget.datepicker.CustomDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// 个人信息
public class MineActivity extends BaseActivity<MineActivityPresenter, IMineActivity> implements IMineActivity {

    /**
     * Extra keys used both to read the launching intent and to write the result on back press, so
     * the caller reads results under the same names.
     */
    public static final String USER_INFO = "userInfo";
    public static final String TENANT_USER_INFOS = "tenant_user_infos";
    /**
     * Only the camera request code is named; the other activity request codes (1, 2, 4 to 8) are
     * literals.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 3;
    private final String IMAGE_TYPE = "image/*";

    BottomSheetListDialog bottomSheetListAvatar; // 头像底部弹出框
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Built once in initDialog during onBindView; the permission callback shows it only when it is
     * non-null.
     */
    private TipDialog settingDialog; // 后往设置权限对话框
    protected final String TAG = getClass().getSimpleName();
    @BindView(R2.id.catl_iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.catl_tv_nick_name)
    TextView tvNickName;
    @BindView(R2.id.catl_tv_gender)
    TextView tvGender;
    @BindView(R2.id.catl_tv_phone)
    TextView tvPhone;
    @BindView(R2.id.catl_tv_birthday)
    TextView tvBirthday;
    @BindView(R2.id.catl_tv_region)
    TextView tvRegion;
    @BindView(R2.id.catl_rlt_organization_container)
    LinearLayout organizationContainer;
    private GenderDialog genderDialog;
    private BottomSheetListDialog bottomSheetListGender;
    private CustomDatePicker customDatePicker;
    /**
     * Current time as "yyyy-MM-dd HH:mm", set once by initDatePicker and used as both the picker's
     * upper bound and its default selection.
     */
    private String now;
    /**
     * Both stay null until the first camera or album open calls initHeadIconFile; headIconFile
     * receives the camera shot and headClipFile the cropped result that gets uploaded.
     */
    private File headIconFile = null, headClipFile = null;
    private String HEAD_ICON_DIC;      //存放头像图片文件夹的路径
    private String headFileNameStr = "headIcon.jpg";  //头像图片文件名
    private String clipFileNameStr = "clipIcon.jpg";  //头像剪切图片文件名
    /**
     * Set to the chosen list position after each pick, so returning from system settings (request
     * 8) can reopen the same source; -1 means nothing was chosen, and the return from settings
     * then does nothing.
     */
    private int photoSourceType = -1; // 选择照片来源 0拍照  1相册
    private boolean userInfoChangeFlag = false; // 是否发生数据改变翻译完对应的标记位
    private Uri imageUri;
    /**
     * Filled as side effects of getUserMobile and read by onPhoneClick; they keep earlier values
     * when a later search finds nothing.
     */
    TenantUserInfo mTenantUserInfo;
    TenantUserInfo.Property mProperty;

    /**
     * Starts this screen from a fragment with request code 1, so the edited data set on back press
     * comes back to that fragment.
     */
    public static void startActivity(Fragment context, UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        Intent intent = new Intent(context.getActivity(), MineActivity.class);
        intent.putExtra(USER_INFO, userInfo);
        intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The folder path is computed before init so that the lazy initHeadIconFile has a location
        // when the avatar is first changed.
        HEAD_ICON_DIC = Utils.getExternalCacheDir() + File.separator + "headIcon";
        readIntent(getIntent());
        init();
    }

    /**
     * headIconFile first points at the folder so that mkdirs can create it, then is reassigned to
     * the photo file inside it; existing files are kept and later overwritten by camera or crop.
     */
    private void initHeadIconFile() {
        //判断你的文件夹里是否有这个头像文件,没有则创建
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, headFileNameStr);
        headClipFile = new File(HEAD_ICON_DIC, clipFileNameStr);
    }

    private void readIntent(Intent intent) {
        userInfo = intent.getParcelableExtra(USER_INFO);
        tenantUserInfos = intent.getParcelableArrayListExtra(TENANT_USER_INFOS);
    }

    /**
     * setUserInfo runs first and, through getUserMobile, fills mTenantUserInfo and mProperty. The
     * region lookup runs only when both ids are non-empty, and its answer in onRegion replaces the
     * region text set here.
     */
    private void init() {
        setUserInfo();
        setTenants();
        // 调用接口获取region
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getRegionId()) && !StringUtils.isEmpty(userInfo.getCountryId())) {
            getPresenter().getRegion(userInfo.getCountryId(), userInfo.getRegionId());
        }
        initDialog();
    }

    /**
     * Gender "1" shows male and "0" female; any other value leaves whatever text the view already
     * had.
     */
    private void setUserInfo() {
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        tvNickName.setText(userInfo.getNickName());
        if ("1".equals(userInfo.getGender())) {
            tvGender.setText(Utils.getString(R.string.base_male));
        } else if ("0".equals(userInfo.getGender())) {
            tvGender.setText(Utils.getString(R.string.base_female));
        }
        setUserMobile();
        tvBirthday.setText(userInfo.getBirthday());
        tvRegion.setText(userInfo.getRegionPathName());
    }


    private void setUserMobile(){
        String mobile = getUserMobile();
        if (!StringUtils.isEmpty(mobile)) {
            tvPhone.setText(mobile);
        }
    }
    /**
     * 获取user mobile
     */
    private String getUserMobile(){
        // Takes the tenants with masterOrganization == 1 in order and searches each one's
        // properties for key "mobile". Example: [A(master 0), B(master 1, props [email, mobile])]
        // stores B and its mobile property and returns that value. A master tenant with an empty
        // or null property list ends the search with null. A master with properties but no mobile
        // lets the loop go on to later master tenants.
        if (tenantUserInfos != null && tenantUserInfos.size() > 0) {
            for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
                if (tenantUserInfo.getMasterOrganization() == 1) {
                    mTenantUserInfo = tenantUserInfo;
                    ArrayList<TenantUserInfo.Property> propertyList = tenantUserInfo.getPropertyList();
                    if (propertyList != null && propertyList.size() > 0) {
                        for (TenantUserInfo.Property property : propertyList) {
                            if ("mobile".equals(property.getKey())) {
                                mProperty = property;
                                return property.getPropertyValue();
                            }
                        }
                    }else {
                        return null;
                    }
                }
            }
        }else  {
            return null;
        }
        return null;
    }

    private void setTenants() {
        // The container is cleared first, so the repeated calls after results redraw the list
        // rather than append duplicates.
        organizationContainer.removeAllViews();
        // The join tip goes in before the organization views, so it sits at the top, and only when
        // the presenter reports that not every tenant is joined.
        if (!getPresenter().isAllJoined(tenantUserInfos)) {
            addNoJoinTipView();
        }
        for (int i = 0; i < tenantUserInfos.size(); i++) {
            TenantUserInfo tenantUserInfo = tenantUserInfos.get(i);
            OrganizationView organizationView = new OrganizationView(this, tenantUserInfo);
            organizationContainer.addView(organizationView);
            // The index is copied into a final local because the anonymous listener can only
            // capture effectively final values; TenantUserActivity gets the whole list plus this
            // position.
            final int finalI = i;
            organizationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TenantUserActivity.startActivity(MineActivity.this, tenantUserInfos, finalI);
                }
            });
        }
    }

    private void addNoJoinTipView() {
        View view = LayoutInflater.from(this).inflate(R.layout.contact_item_join_tip, organizationContainer, false);
        organizationContainer.addView(view);
        ImageView ivCancel = view.findViewById(R.id.catl_iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding only sets GONE; the next setTenants rebuild adds the tip again if tenants
                // are still unjoined.
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 replaces the whole tenant list from the result and redraws it.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                tenantUserInfos = data.getParcelableArrayListExtra(TENANT_USER_INFOS);
                setTenants();
                userInfoChangeFlag = true;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // A non-empty key means a plain user field was edited. Otherwise the result
                // carries a "property" whose values are copied in place (clear then addAll) into
                // the mobile property of the first master tenant only.
                String key = data.getStringExtra("key");
                String newValue = data.getStringExtra("newValue");
                userInfoChangeFlag = true;
                if (!StringUtils.isEmpty(key)) {
                    updateKeyValue(key, newValue);
                } else {
                    TenantUserInfo.Property property = data.getParcelableExtra("property");
                    if (property != null) {
                        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
                            if (tenantUserInfo.getMasterOrganization() == 1) {
                                ArrayList<TenantUserInfo.Property> propertyList = tenantUserInfo.getPropertyList();
                                if (propertyList != null && propertyList.size() > 0) {
                                    // 更新Property值
                                    for (TenantUserInfo.Property property1 : propertyList) {
                                        if ("mobile".equals(property1.getKey())) {
                                            property1.getPropertyValues().clear();
                                            property1.getPropertyValues().addAll(property.getPropertyValues());
                                            break;
                                        }
                                    }
                                } else {
                                    // A master tenant without properties ends handling here, and
                                    // the profile below is not redrawn.
                                    return;
                                }
                                break;
                            }
                        }
                    }
                    // Redraws the whole profile, which rereads the mobile number through
                    // getUserMobile.
                    setUserInfo();
                }
            }
        }else if (requestCode == TAKE_PHOTO_REQUEST_CODE){
            if (resultCode == this.RESULT_OK) {
                // The camera wrote straight to headIconFile through EXTRA_OUTPUT, so the returned
                // intent is not read and that file goes to cropping.
                clipPhotoBySelf(headIconFile.getAbsolutePath());
            }
        }else if (requestCode == 4) {//剪切图片返回
            if (resultCode == RESULT_OK) {//图片剪切成功
                // The crop screen wrote headClipFile, the file that uploadImage sends.
                uploadImage();
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String imagePath = "";
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The album result is a content URI that GetImagePath turns into a file
                        // path; a null or empty path ends here without cropping.
                        imagePath = GetImagePath.getPath(this, uri);
                    }
                    if (imagePath != null && imagePath.length() > 0) {
                        clipPhotoBySelf(imagePath);
                    }
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                // Request 6 changes the region only on the local userInfo and view; it is sent
                // back to the caller on back press.
                String regionId = data.getStringExtra("regionId");
                String region = data.getStringExtra("region");
                userInfo.setRegionId(regionId);
                userInfo.setRegionPathName(region);
                tvRegion.setText(region);
                userInfoChangeFlag = true;
            }
        } else if (requestCode == 7) { // 用户切换租户时信息多次更新
            if (resultCode == RESULT_OK) {
                // Request 7 reads the list under the literal key "tenantUserInfos", not under
                // TENANT_USER_INFOS, then redraws tenants and the phone number.
                tenantUserInfos = data.getParcelableArrayListExtra("tenantUserInfos");
                setTenants();
                setUserMobile();
                userInfoChangeFlag = true;
            }
        } else if (requestCode == 8) { // 去系统设置页面授权返回
            // The settings page's result code is not checked; the permissions are tested again,
            // and the camera or album reopens only if all three are now granted.
            if (photoSourceType != -1) {
                if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    if (photoSourceType == 0) {
                        openCamera();
                    } else if (photoSourceType == 1) {
                        openAlbum();
                    }
                } else {
                    Toast(Utils.getString(R.string.base_request_permission_failure));
                }
            }
        }
    }

    /**
     * Replaces the first list entry whose key equals property's key and leaves the list unchanged
     * when none matches; property.getKey() must be non-null.
     */
    private void updateProperties(TenantUserInfo.Property property, ArrayList<TenantUserInfo.Property> propertyList) {
        for (int j = 0; j < propertyList.size(); j++) {
            TenantUserInfo.Property property1 = propertyList.get(j);
            if (property.getKey().equals(property1.getKey())) {
                propertyList.set(j, property);
                break;
            }
        }
    }

    @Override
    public void onRegion(boolean success, Region region) {
        if (success) {
            // On failure the region text from setUserInfo stays.
            tvRegion.setText(region.getRegionPathName());
        }
    }

    private void uploadImage() {
        // The loading shown here is dismissed in onUploadFile on failure, or in onUpdateKeyValue
        // after the imageUrl update.
        showLoading();
        getPresenter().uploadFile(headClipFile.getAbsolutePath());
    }

    protected void clipPhotoBySelf(String imagePath) {
        LogUtils.e(TAG, imagePath + "=");
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", imagePath);
        // The crop screen gets the source path and the fixed output path headClipFile; it returns
        // under request 4.
        intent.putExtra("image_path_after_crop", headClipFile.getAbsolutePath());
        startActivityForResult(intent, 4);
    }

    private void updateKeyValue(String key, String newValue) {
        // Changes only the local copy; no presenter call is made, because the child screen
        // returned the saved value.
        userInfo.setKeyValue(key, newValue);
        setUserInfo();
    }

    @OnClick(R2.id.catl_rlt_master_tenant_set)
    void onMasterTenantSet() {
        MasterTenantSetActivity.startActivity(this, tenantUserInfos);
    }

    @OnClick(R2.id.catl_rlt_avatar)
    void onAvatarClick() {
        // The dialog is built once and reused, and onItemAvatarClickListener maps position 0 to
        // camera and 1 to album.
        if (bottomSheetListAvatar == null) {
            final String[] stringItems = {Utils.getString(R.string.base_take_picture), Utils.getString(R.string.base_from_album)};
            bottomSheetListAvatar = new BottomSheetListDialog(this, stringItems, onItemAvatarClickListener);
        }
        bottomSheetListAvatar.show();
    }

    private AdapterView.OnItemClickListener onItemAvatarClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bottomSheetListAvatar.dismiss();
            if (position == 0) {
                onTakePicture();
            } else if (position == 1) {
                onAlbum();
            }
            // Recorded after dispatch; it is only read later, when returning from system settings.
            photoSourceType = position;
        }
    };

    private void onTakePicture() {
        // Camera and album both require all three permissions. The 1 and 2 passed to
        // requestPermissions are permission request codes, matched in onRequestPermissionsResult,
        // separate from activity result codes.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    private void onAlbum() {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            openAlbum();
        } else {
            requestPermissions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Creating the files here means headClipFile exists before any crop starts, whichever
        // source was picked.
        if (headIconFile == null) initHeadIconFile();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 使用照相机拍照获取图片
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT <= 23) {
                imageUri = Uri.fromFile(headIconFile);
            }else {
                imageUri = FileProvider.getUriForFile(MineActivity.this, getPackageName() + ".provider", headIconFile);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        if (headIconFile == null) initHeadIconFile();
        // When external storage is not mounted, neither the album nor the camera is opened and no
        // message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
            startActivityForResult(intent, 5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理权限回调结果
        if (hasPermissions(permissions)) {
            if (requestCode == 1) {
                openCamera();
            } else if (requestCode == 2) {
                openAlbum();
            }
        } else {
            //下面两种情况会弹出
            //1.Never ask again选项已经选中
            //2.权限被禁止，如小米等默认禁止，需要去设置里面手动开启
            for (int i = 0; i < permissions.length; i++) {
                // shouldShowRequestPermissionRationale returning false for a denied permission
                // marks the two cases above; the isShowing check keeps the loop from showing the
                // dialog again for each such permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MineActivity.this, permissions[i])) {
                    if (settingDialog != null && !settingDialog.isShowing()) settingDialog.show();
                }
            }
        }
    }

    @OnClick(R2.id.catl_rlt_nick_name)
    void onRltNickNameClick() {
        ValueUpdateActivity.startActivity(this, "nickName", userInfo.getNickName());
    }

    @OnClick(R2.id.catl_rlt_gender)
    void onGenderClick() {
        if (genderDialog == null) {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(Utils.getString(R.string.base_male));
            stringList.add(Utils.getString(R.string.base_female));
            // Built once. The choice is matched by its displayed text; anything other than the
            // male string saves "0". The view changes only after onUpdateKeyValue succeeds.
            genderDialog = new GenderDialog(this, stringList, new GenderDialog.OnSelctedListener() {
                @Override
                public void selected(String genderStr) {
                    genderDialog.dismiss();
                    showLoading();
                    if (genderStr.equals(Utils.getString(R.string.base_male))) {
                        getPresenter().updateKeyValue("gender", "1");
                    } else {
                        getPresenter().updateKeyValue("gender", "0");
                    }
                }
            });
        }
        genderDialog.show();
    }

    @OnClick(R2.id.catl_rlt_phone)
    void onPhoneClick() {
        // Uses the master tenant and mobile property stored by getUserMobile when the profile was
        // last drawn.
        ValueUpdateActivity.startActivity(this, mTenantUserInfo.getTenantId(), mTenantUserInfo.getEmployeeId(), mProperty);
    }

    @OnClick(R2.id.catl_rlt_birthday)
    void onBirthdayClick() {
        if (customDatePicker == null) {
            // Built once, so "now" is fixed at the first open and later opens keep that upper
            // bound.
            initDatePicker();
        }
        customDatePicker.show(now);
        // The saved birthday is preselected only when Utils.matchDate accepts its format;
        // otherwise the picker stays on "now".
        if (userInfo.getBirthday() != null && Utils.matchDate(userInfo.getBirthday()))
            customDatePicker.setSelectedTime(userInfo.getBirthday());
    }

    private void initDatePicker() {
        //获取系统时间
        //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                LogUtils.e(TAG, time);
                // Keeps only the date part: "1990-05-12 00:00" becomes "1990-05-12".
                getPresenter().updateKeyValue("birthday", time.split(" ")[0]);
                showLoading();
            }
        }, "1900-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动

        customDatePicker.setPageColor(R.color.me_page_color);
    }

    @OnClick(R2.id.catl_rlt_region)
    void onRegionClick() {
        RegionSelectActivity.startActivity(this);
    }

    @Override
    public void onBackPressedSupport() {
        // Without a change no result is set, so the caller's result stays cancelled and it keeps
        // its own data.
        if (userInfoChangeFlag) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(TENANT_USER_INFOS, tenantUserInfos);
            intent.putExtra(USER_INFO, userInfo);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_mine;
    }

    @Override
    protected MineActivityPresenter createPresenter() {
        return new MineActivityPresenter();
    }

    @Override
    public void onUploadFile(boolean success, String url) {
        // On success the loading stays on while the new URL is saved as imageUrl; onUpdateKeyValue
        // dismisses it.
        if (success) {
            getPresenter().updateKeyValue("imageUrl", url);
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onUpdateKeyValue(boolean success, String key, String value, String msg) {
        // Local state changes only after the server reports success; on failure the view keeps the
        // old value and the message is shown.
        dismissLoading();
        if (success) {
            userInfoChangeFlag = true;
            userInfo.setKeyValue(key, value);
            setUserInfo();
        } else {
            Toast(msg);
        }
    }


    @OnClick(R2.id.activity_rlt_mine_backGround_image)
    void OnClick(){
        // Company and position stay empty strings when no tenant is marked master; the background
        // screen is started without expecting a result.
        String tenantName = "";
        String position = "";
        TenantUserInfo tenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (tenantUserInfo != null) {
            tenantName = tenantUserInfo.getTenantName();
            position = tenantUserInfo.getMasterPosition();
        }
        String nickName = userInfo.getNickName();
        String userPhotoImgUrl = userInfo.getImageUrl();
        Intent intent = new Intent(getApplicationContext(), BackGroundImageSetActivity.class);
        intent.putExtra("name", nickName);
        intent.putExtra("userPhotoImgUrl", userPhotoImgUrl);
        intent.putExtra("company", tenantName);
        intent.putExtra("position", position);

        startActivity(intent);

    }
    /**
     * 获取主部门
     * @param tenantUserInfos
     * @return
     */
    private TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos){
        // Returns the first tenant with masterOrganization == 1, or null when none has it.
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantUserInfo.getMasterOrganization() == 1) {
                return tenantUserInfo;
            }
        }
        return null;
    }
    /**
     * 设置权限对话框
     */
    private void initDialog() {
        // OK opens this app's system details page with request code 8, so coming back rechecks
        // permissions and resumes the last chosen photo source.
        if (settingDialog == null) {
            settingDialog = new TipDialog.Builder().setTitle(Utils.getString(R.string.base_request_permission)).setContent(Utils.getString(R.string.base_system_permission)).setOkText(Utils.getString(R.string.base_goto))
                    .setOkTextColor(Utils.getColor(R.color.message_page_color)).setCancelText(Utils.getString(R.string.base_cancel)).setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(intent, 8);
                        }
                    }).build(this);
        }
    }

    @Override
    protected IMineActivity createView() {
        return this;
    }
}
