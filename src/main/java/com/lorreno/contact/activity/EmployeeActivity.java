/*
 * Shows one employee's profile card. The activity reads ids from its launch Intent, asks
 * EmployeeActPresenter to load the user and their per-tenant records, and the presenter answers
 * through onUserInfo, which fills the header views and rebuilds the row list behind
 * EmployeeInfoAdapter. Tapping a row opens bottom-sheet menus for dialing, copying and saving
 * numbers to the system contacts, or opens other screens for units, other companies and
 * frequent-contact settings. ARouter must inject messageProvider before readIntent runs, because
 * readIntent uses it. userInfo, tenantUserInfos and the row list stay empty until onUserInfo runs,
 * so several handlers check for null first.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.EmployeeInfoAdapter;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.lorreno.contact.presenter.EmployeeActPresenter;
import com.lorreno.contact.util.VibrateUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.WatermarkView;

import java.util.ArrayList;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path as well as
 * through the startActivity helpers below.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/contact/employeedetail")
public class EmployeeActivity extends BaseActivity<EmployeeActPresenter, IEmployeeActivity> implements IEmployeeActivity {

    /**
     * Boolean extra; when true, readIntent asks messageProvider to refresh the user, and init
     * accepts a userId or employeeId without a tenant id.
     */
    public static final String EXTRA_FROM_IM = "extra_from_im";

    public static final String EXTRA_TENANT_ID = "tenantId";
    public static final String EXTRA_EMPLOYEE_ID = "employeeId";
    public static final String EXTRA_EMPLOYEE_NUM = "employeeNum";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_EMPLOYEE_NAME = "employeeName";

    private static final String TAG = "EmployeeActivity";

    @BindView(R2.id.rlt_dial)
    RelativeLayout rltDial;

    @BindView(R2.id.rlt_start_conversation)
    RelativeLayout rltStartConversation;

    @BindView(R2.id.tv_name)
    TextView tvName;

    @BindView(R2.id.iv_gender)
    ImageView ivGender;

    @BindView(R2.id.iv_head)
    ImageView ivHead;

    @BindView(R2.id.iv_head_bg)
    ImageView ivHeadBg;

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    @BindView(R2.id.iv_share)
    View ivShare;

    @BindView(R2.id.rlt_top_container)
    RelativeLayout rltTopContainer;

    @BindView(R2.id.app_bar)
    AppBarLayout appBar;

    @BindView(R2.id.iv_head_bar)
    ImageView ivHeadBar;

    @BindView(R2.id.tv_name_bar)
    TextView tvNameBar;

    @BindView(R2.id.iv_share_bar)
    View ivShareBar;

    @BindView(R2.id.v_bottom)
    View vBottom;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    IMessageProvider messageProvider;

    private EmployeeInfoAdapter employeeInfoAdapter;

    private String tenantId;
    private String employeeId;
    /**
     * readIntent turns an empty string into null so later null checks treat it as absent;
     * onUserInfo may fill it from the first tenant record.
     */
    private String userId;// im user id
    private String employeeNum;
    private boolean fromIM;
    private String employeeName;

    /**
     * The same list instance is handed to EmployeeInfoAdapter, so adapter positions index straight
     * into it; it stays empty until onUserInfo fills it.
     */
    private ArrayList<EmployeeProperty> mEmployeeProperties = new ArrayList<>();
    /**
     * Null until onUserInfo receives a non-null list; the dial button, the share action and the
     * row screens read phones, tenant ids and the master record from it.
     */
    private ArrayList<TenantUserInfo> tenantUserInfos;

    /**
     * Assigned only in onUserInfo, which builds a placeholder when the presenter sends null, so it
     * is non-null once any row exists.
     */
    private UserInfo userInfo;

    /**
     * Phone picker for the dial button, built on the first click that finds tenant records and
     * reused afterwards; the other three sheets are rebuilt on every tap.
     */
    private BottomSheetListDialog bottomSheetListDialog;
    private BottomSheetListDialog bottomMobileDialog;
    private BottomSheetListDialog bottomContactDialog;
    private BottomSheetListDialog bottomValueDialog;

    /**
     * Frequent-contact state, set in onUserInfo from the presenter, passed to
     * OftenContactSetActivity and updated in onActivityResult.
     */
    private boolean isOpen;

    /**
     * Opens the screen by tenant id and employee number only; init accepts this pair as enough to
     * start loading.
     */
    public static void startActivity(Activity context, String tenantId, String num) {
        Intent intent = new Intent(context, EmployeeActivity.class);
        intent.putExtra(EmployeeActivity.EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EmployeeActivity.EXTRA_EMPLOYEE_NUM, num);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with every id, as used from chat; an empty userId is treated as absent when
     * readIntent reads it back.
     */
    public static void startActivity(Activity context, String userId, String tenantId, String employeeId, String employeeName, boolean fromIM) {
        Intent intent = new Intent(context, EmployeeActivity.class);
        intent.putExtra(EmployeeActivity.EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EmployeeActivity.EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EmployeeActivity.EXTRA_USER_ID, userId);
        intent.putExtra(EmployeeActivity.EXTRA_EMPLOYEE_NAME, employeeName);
        intent.putExtra(EmployeeActivity.EXTRA_FROM_IM, fromIM);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_employee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before readIntent so messageProvider is set when the refresh runs;
        // the watermark tenant is set before the base class's onCreate runs.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        WatermarkView.tenantId = tenantId;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Builds the list and starts loading from this hook; init reads the @BindView fields.
        init();
    }

    private void readIntent(Intent intent) {
        userId = intent.getStringExtra(EXTRA_USER_ID);
        fromIM = intent.getBooleanExtra(EXTRA_FROM_IM, false);
        if(StringUtils.isEmpty(userId)){
            userId = null;
        }
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID);
        employeeName = intent.getStringExtra(EXTRA_EMPLOYEE_NAME);
        // Defaulted to an empty string so it can serve as a name fallback in onStartConversation
        // and the settings row without null checks.
        if(employeeName==null){
            employeeName = "";
        }
        employeeNum = intent.getStringExtra(EXTRA_EMPLOYEE_NUM);

        //进来刷新一次该用户信息
        if (fromIM&&messageProvider!=null) {
            // Prefers the IM user id; otherwise it builds tenantId-employeeId, e.g. tenant t1 and
            // employee 42 give t1-42, and skips the refresh if either part is empty.
            if(!StringUtils.isEmpty(userId)){
                messageProvider.refreshUserInfo(userId);
            }else{
                if(!StringUtils.isEmpty(tenantId)&&!StringUtils.isEmpty(employeeId)){
                    messageProvider.refreshUserInfo(tenantId+"-"+employeeId);
                }
            }
        }
    }

    private void init() {
        // Adapter and list are wired before loading starts, so notifyDataSetChanged in onUserInfo
        // redraws rows already attached to rcvList.
        employeeInfoAdapter = new EmployeeInfoAdapter(this, mEmployeeProperties);
        employeeInfoAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(employeeInfoAdapter);

        // Loads when any usable id set is present: employee+tenant, number+tenant, or, from chat,
        // a userId or an employeeId alone. Example: fromIM true, userId null, employeeId 42,
        // tenantId null loads through the last clause.
        if ((employeeId != null && tenantId != null) || (employeeNum != null && tenantId != null) || (fromIM&&userId!=null) || (fromIM&&employeeId!=null)) {
            showLoading();
            getPresenter().getUserInfo(userId, employeeId, tenantId, employeeNum,fromIM);
        } else {
            if (!fromIM) {
                Toast((employeeId == null ? "EmployeeId is null" : "TenantId is null"));
            } else {
                Toast("from IM, userId is null");
            }
        }

        // Alpha rises with collapse: totalRange 300 and offset -150 give |−150|/300 = 0.5,
        // half-opaque; fully collapsed (-300) gives 1.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            int totalRange = appBarLayout.getTotalScrollRange();
            float percent = (float) Math.abs(i) / totalRange;
            onToolBarAlpha(percent);
        });
        // The chat entry is shown only when Constants.IM_ENABLE is set.
        rltStartConversation.setVisibility(Constants.IM_ENABLE?View.VISIBLE:View.GONE);

        if(StringUtils.isEmpty(userId)){
            ivShare.setVisibility(View.GONE);
            ivShareBar.setVisibility(View.GONE);

        }else{
            ivShare.setVisibility(View.GONE);
            ivShareBar.setVisibility(View.GONE);
        }
    }

    private void onToolBarAlpha(float percent) {
        toolbar.setAlpha(percent);
    }


    @OnClick(R2.id.rlt_start_conversation)
    void onStartConversation(View view) {
        // Does nothing until messageProvider is injected and onUserInfo has set userInfo.
        if (messageProvider == null)
            return;
        if(userInfo!=null){
            String userId = this.userId;
            // Uses the same tenantId-employeeId fallback as readIntent when no IM user id is
            // known.
            if(userId==null){
                userId = tenantId+"-"+ employeeId;
            }
            // Prefers the loaded nickname and falls back to the name passed in the Intent.
            String name = userInfo.getNickName()==null?employeeName:userInfo.getNickName();
            messageProvider.startConversation(this, userId, name, 1, null);
        }
    }

    @OnClick({R2.id.iv_back_tool, R2.id.iv_back_bar})
    void onBackClick() {
        onBackPressedSupport();
    }

    @OnClick(2131427582)
    void onDialClick() {
        // Phones are taken from tenantUserInfos through the presenter; with no records yet, no
        // sheet is built and the click only vibrates.
        VibrateUtils.getInstance().vibrate(this);
        String[] phones = null;
        if (tenantUserInfos != null) {
            ArrayList<String> phoneList = getPresenter().getPhones(tenantUserInfos);
            phones = phoneList.toArray(new String[phoneList.size()]);
        }
        final String[] finalPhones = phones;
        // The sheet is cached, so the numbers captured on the first successful click are the ones
        // shown later; tapping entry n dials finalPhones[n].
        if (bottomSheetListDialog == null && phones != null) {
            bottomSheetListDialog = new BottomSheetListDialog(this, finalPhones, (parent, view, position, id) -> dial(finalPhones[position]));
        }

        if (bottomSheetListDialog != null) {
            bottomSheetListDialog.show();
        }
    }

    /**
     * Opens the dialer with tel: plus the number, e.g. tel:123; ACTION_DIAL only prefills it, and
     * the user still places the call.
     */
    private void dial(String phone) {
        VibrateUtils.getInstance().vibrate(this);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Routes an ordinary row by its key: mobile rows get the dial/copy/save menu, unit rows open
     * ContactActivity for that row's tenant and unit, and any other key gets the copy-only menu.
     */
    private void onEmployeeItemClick(final EmployeeProperty employeeProperty) {
        if ("mobile".equals(employeeProperty.getKey())) {
            onMobileClick(employeeProperty);
        } else if ("unit".equals(employeeProperty.getKey())) {
            ContactActivity.startActivity(this, employeeProperty.getTenantId(), employeeProperty.getUnitId());
        } else {
            onValueClick(employeeProperty);
        }
    }

    private void onMobileClick(final EmployeeProperty employeeProperty) {
        String[] itemNames = new String[]{Utils.getString(R.string.base_dial), Utils.getString(R.string.base_copy), Utils.getString(R.string.base_save_to_contact)};
        // Rebuilt on every click so the listener acts on the number of the row that was tapped.
        bottomMobileDialog = new BottomSheetListDialog(this, itemNames, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomMobileDialog.dismiss();
                    // Positions follow the itemNames order: 0 dials, 1 copies, anything else goes
                    // to the save menu.
                    if (position == 0) {
                        dial(employeeProperty.getPropertyValue());
                    } else if (position == 1) {
                        copy(employeeProperty.getPropertyValue());
                    } else {
                        addToContact(employeeProperty);
                    }
                }
            });
        bottomMobileDialog.show();
    }

    /**
     * Second-level menu from the save entry: position 0 creates a new contact, position 1 adds the
     * number to an existing one, and the sheet is dismissed before either starts.
     */
    private void addToContact(final EmployeeProperty employeeProperty) {
        VibrateUtils.getInstance().vibrate(this);
        String[] itemNames = new String[]{Utils.getString(R.string.base_add_new_contact), Utils.getString(R.string.base_save_to_exist_contact)};
        // Rebuilt on every call so the listener saves the number that was chosen.
        bottomContactDialog = new BottomSheetListDialog(this, itemNames, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomContactDialog.dismiss();
                    VibrateUtils.getInstance().vibrate(EmployeeActivity.this);
                    if (position == 0) {
                        addNewContact(employeeProperty);
                    } else if (position == 1) {
                        saveToExistContact(employeeProperty);
                    }
                }
            });
        bottomContactDialog.show();
    }

    /**
     * Sends name and number to the system contact editor as a new entry; userInfo is set here
     * because rows exist only after onUserInfo.
     */
    private void addNewContact(final EmployeeProperty employeeProperty) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, userInfo.getNickName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        startActivity(intent);
    }

    /**
     * Lets the user pick an existing contact to receive the number, tagged as a work phone.
     */
    private void saveToExistContact(final EmployeeProperty employeeProperty) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    /**
     * Any other row gets a single Copy entry, so whichever position is tapped copies that row's
     * value.
     */
    private void onValueClick(final EmployeeProperty employeeProperty) {
        String[] itemNames = new String[]{Utils.getString(R.string.base_copy)};
        bottomValueDialog = new BottomSheetListDialog(this, itemNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomValueDialog.dismiss();
                copy(employeeProperty.getPropertyValue());
            }
        });
        bottomValueDialog.show();
    }

    /**
     * Puts the text on the system clipboard and confirms with a toast; the copied value is also
     * logged under TAG.
     */
    private void copy(String copyText) {
        LogUtils.e(TAG, "copy：" + copyText);
        VibrateUtils.getInstance().vibrate(this);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboardManager.setText(copyText);
        Toast(getString(R.string.base_has_copy));
    }

    /**
     * Dispatches by adapter view type: 3 is the frequent-contact row, 2 the other-companies row
     * and 0 an ordinary property; the type 1 rows that onUserInfo adds without a key do nothing.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (employeeInfoAdapter.getItemViewType(position) == 3) {
                // Gives the settings screen the Intent's name when the nickname is empty; this
                // changes the shared userInfo object.
                if(StringUtils.isEmpty(userInfo.getNickName())){
                    userInfo.setNickName(employeeName);
                }
                //常用联系人设置
                OftenContactSetActivity.startActivity(EmployeeActivity.this,
                        tenantId,
                        getPresenter().getTenantIdList(tenantUserInfos),
                        employeeId, userInfo, isOpen);
            } else if (employeeInfoAdapter.getItemViewType(position) == 2) {
                //其他部门员工信息
                OtherTenantEmpInfoActivity.startActivity(EmployeeActivity.this, userInfo, getPresenter().getOtherTenantEps(tenantUserInfos));
            } else if (employeeInfoAdapter.getItemViewType(position) == 0) {
                // Safe to index directly because the adapter shows mEmployeeProperties itself, so
                // adapter position equals list index.
                onEmployeeItemClick(mEmployeeProperties.get(position));
            }
        }
    };

    @Override
    protected EmployeeActPresenter createPresenter() {
        return new EmployeeActPresenter();
    }

    /**
     * Returns the activity itself as the view, so presenter callbacks such as onUserInfo reach
     * this instance.
     */
    @Override
    protected IEmployeeActivity createView() {
        return this;
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        // The parameter shadows the field until the assignment below, so the placeholder is built
        // on the local variable first.
        dismissLoading();
        if(userInfo==null){
            // Placeholder when the presenter finds no user: gender "-1" matches neither check
            // below, so the gender icon is left unchanged; the name comes from the master tenant
            // record.
            userInfo = new UserInfo();
            userInfo.setGender("-1");
            userInfo.setImageUrl("");
            // Backfills the IM user id from the first tenant record only when none came from the
            // Intent.
            if(tenantUserInfos.size()>0&&userId==null){
                userId = tenantUserInfos.get(0).getUserId();
            }
            userInfo.setNickName(getPresenter().getMasterName(tenantUserInfos));
        }
        this.userInfo = userInfo;
        ImageLoadUtils.loadImageBlur(ivHeadBg, userInfo.getImageUrl(), R.drawable.base_default_icon);
        ImageLoadUtils.loadImage(ivHead, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        ImageLoadUtils.loadImage(ivHeadBar, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        tvName.setText(userInfo.getNickName());
        tvNameBar.setText(userInfo.getNickName());

        if ("1".equals(userInfo.getGender())) {
            ivGender.setImageResource(R.drawable.male);
        } else if ("0".equals(userInfo.getGender())) {
            ivGender.setImageResource(R.drawable.female);
        }
        rltDial.setVisibility(getPresenter().getPhones(tenantUserInfos).size()>0?View.VISIBLE:View.GONE);
        if (tenantUserInfos != null) {
            this.tenantUserInfos = tenantUserInfos;
            TenantUserInfo tenantUserInfo = getPresenter().getMasterTenantUserInfo(tenantUserInfos);
            // Ids are taken from the master record only when both were missing, as when the screen
            // opened with a userId alone.
            if (employeeId == null && tenantId == null) {
                if (tenantUserInfo != null) {
                    employeeId = tenantUserInfo.getEmployeeId();
                    tenantId = tenantUserInfo.getTenantId();
                }
            }
            ArrayList<EmployeeProperty> properties = getPresenter().getEmployeeProperties(userInfo, tenantUserInfos);
            // Rebuilds the rows in place in this order: a type 1 row, the presenter's properties,
            // an optional other-companies block, then a type 1 row and the frequent-contact row
            // last.
            mEmployeeProperties.clear();
            EmployeeProperty property = new EmployeeProperty();
            property.setType(1);
            mEmployeeProperties.add(property);
            mEmployeeProperties.addAll(properties);
            // The other-companies block appears only with more than one tenant record: with P
            // properties, 3 records give P+5 rows and 1 record gives P+3.
            if (tenantUserInfos.size() > 1) {
                // 其他部门员工信息 -- 含员工信息
                property = new EmployeeProperty();
                property.setType(1);
                mEmployeeProperties.add(property);
                property = new EmployeeProperty();
                property.setType(2);
                property.setPropertyKey(Utils.getString(R.string.base_other_company_infos));
                mEmployeeProperties.add(property);
            }
            property = new EmployeeProperty();
            property.setType(1);
            mEmployeeProperties.add(property);
            // 常用联系人设置 -- 含是否开启
            property = new EmployeeProperty();
            property.setType(3);
            property.setPropertyKey(Utils.getString(R.string.base_often_contact));
            // The frequent-contact lookup uses the ids as they stand after the backfills above,
            // and its result also sets isOpen.
            if (getPresenter().isOftenContact(userId, employeeId, tenantId)) {
                isOpen = true;
                property.setPropertyValue(Utils.getString(R.string.base_opened));
            } else {
                isOpen = false;
                property.setPropertyValue(Utils.getString(R.string.base_un_open));
            }
            property.setTipFlag(true);
            mEmployeeProperties.add(property);
        }
        // Redraws the rows and then recomputes the filler height below the list.
        employeeInfoAdapter.notifyDataSetChanged();
        setBottomView();
    }

    /**
     * Sizes the filler view so the page reaches the screen bottom: screen height 2000, list 1200
     * and header 500 give 300, stored as 301.
     */
    private void setBottomView() {
        // 未填满，则通过resize让屏幕铺满
        Point point = DeviceUtil.getScreenSize();
        int height = point.y - (employeeInfoAdapter.getHeight() + rltTopContainer.getHeight());
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) vBottom.getLayoutParams();
        lp2.height = height + 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 with RESULT_OK; the boolean extra open replaces the stored
        // state.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            boolean success = data.getBooleanExtra("open", false);
            isOpen = success;
            // Relies on onUserInfo appending the frequent-contact row last, so index size-1 is
            // that row.
            mEmployeeProperties.get(mEmployeeProperties.size() - 1).setPropertyValue(success ? Utils.getString(R.string.base_opened) : Utils.getString(R.string.base_un_open));
            employeeInfoAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R2.id.iv_share, R2.id.iv_share_bar})
    void share() {
        // Needs loaded user data; the master tenant record is passed only when records exist,
        // otherwise null.
        if(userInfo==null)
            return;
        TenantUserInfo master = null;
        if(tenantUserInfos!=null&&tenantUserInfos.size()>0){
            master = getPresenter().getMasterTenantUserInfo(tenantUserInfos);
        }
        // Overwrites the shared userInfo's nickname with the Intent's name before sharing, so
        // later screens on this activity also see that name.
        userInfo.setNickName(employeeName);
        ContactShareCallingCardActivity.startActivity(this, userInfo, master,employeeId,tenantId);
    }

    @OnClick({R2.id.iv_head_bar, R2.id.iv_head})
    public void previewPhoto() {
        // Preview opens only when a non-empty image URL was loaded; the 0 passed along is the
        // position in the one-item picture list.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getImageUrl()))
            BrowsePictureActivity.startActivity(EmployeeActivity.this, 0, userInfo.getImageUrl());
    }

}
