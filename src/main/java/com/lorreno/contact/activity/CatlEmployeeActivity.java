/*
 * Shows one employee's profile and lets the user call, text, email, copy or save their details,
 * and mark them as a frequent contact. onCreate injects the message provider, reads the lookup
 * keys from the intent, and gets the database session. init then asks the presenter for the user's
 * data, which arrives in onUserInfo. onUserInfo fills the header, the ordered property list and
 * the button states, and it may replace tenantId, employeeId and userId with those of the master
 * tenant record. Those same fields are later used to save or delete the frequent-contact row, so
 * their values depend on that callback having run.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.CatlBottomSheetListDialog;
import com.lorreno.contact.CatlTipDialog;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.adapter.CatlEmployeeAdapter;
import com.lorreno.contact.adapter.OnItemClickListener;
import com.lorreno.contact.presenter.EmployeeActPresenter;
import com.lorreno.contact.util.VibrateUtils;
import com.lorreno.contact.view.CatlCircleImageView;
import com.dynatrace.android.callback.Callback;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.DaoSession;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.baselibrary.widget.WatermarkView;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reachable by router path as well as through the two static starters; either way the lookup keys
 * arrive as intent extras.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/catlcontact/catlemployeedetail")
public class CatlEmployeeActivity extends BaseActivity<EmployeeActPresenter, IEmployeeActivity> implements IEmployeeActivity {
    private static final String TAG ="CatlEmployeeActivity" ;
    public static final String EXTRA_TENANT_ID = "tenantId";
    public static final String EXTRA_EMPLOYEE_NUM = "employeeNum";
    public static final String EXTRA_EMPLOYEE_ID = "employeeId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_EMPLOYEE_NAME = "employeeName";
    public static final String EXTRA_FROM_IM = "extra_from_im";

    /**
     * Set by router injection in onCreate before readIntent runs; may be null, in which case the
     * IM refresh is skipped.
     */
    IMessageProvider messageProvider;

    @BindView(R2.id.iv_head)
    CatlCircleImageView ivHead;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.iv_gender)
    ImageView ivGender;
    @BindView(R2.id.tv_position)
    TextView tvPosition;

    @BindView(R2.id.switch_often)
    SwitchView switchOften;

    @BindView(R2.id.iv_phone)
    ImageView ivPhone;
    @BindView(R2.id.iv_sms)
    ImageView ivSMS;
    @BindView(R2.id.iv_email)
    ImageView ivEmail;
    @BindView(R2.id.iv_share)
    ImageView ivShare;

    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;

    /**
     * Dialogs are kept in fields so each one's listener can dismiss it. callMobileDialog and
     * sendSmsDialog are built once, while the others are rebuilt on each use.
     */
    private CatlBottomSheetListDialog callMobileDialog;
    private CatlBottomSheetListDialog sendSmsDialog;
    private CatlBottomSheetListDialog bottomContactDialog;
    private CatlBottomSheetListDialog bottomMobileDialog;
    private CatlBottomSheetListDialog bottomValueDialog;

    CatlTipDialog emailTipDialog;

    CatlEmployeeAdapter employeeInfoAdapter;

    private String tenantId;
    private String employeeNum;
    private String employeeId;
    private String userId;
    private String employeeName; //显示用的姓名，不为空时优先于用户昵称
    private String mobile;
    private String email;
    /**
     * Frequent-contact state read in onUserInfo and used only to set the switch's starting
     * position.
     */
    private boolean isOpen;
    /**
     * Id of the signed-in user from shared preferences, or "" if none is stored; it scopes the
     * saved frequent-contact rows.
     */
    private String ownerId;
    private UserInfo userInfo;
    private String unit;
    private String superiorName;
    /**
     * Employee number of the superior, parsed from the managerEmpNo value; tapping that row opens
     * this screen again using it as the employeeNum lookup.
     */
    private String superiorENUM;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<EmployeeProperty> mEmployeeProperties = new ArrayList<>();

    /*通过 employeeNum 查询*/
    public static void startActivity(Activity activity, String tenantId, String employeeNum) {
        // Lookup by tenant and employee number; init accepts this pair even without an employeeId.
        Intent intent = new Intent(activity , CatlEmployeeActivity.class);
        intent.putExtra(EXTRA_TENANT_ID , tenantId);
        intent.putExtra(EXTRA_EMPLOYEE_NUM, employeeNum);
        activity.startActivity(intent);
    }

    /*通过 userId 或 employeeId 查询，可标记为来自 IM*/
    public static void startActivity(Activity activity, String userId, String tenantId, String employeeId, String name, boolean isFromIm) {
        // Any of these values may be null; init decides whether they are enough to query.
        Intent intent = new Intent(activity , CatlEmployeeActivity.class);
        intent.putExtra(EXTRA_TENANT_ID , tenantId);
        intent.putExtra(EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_EMPLOYEE_NAME, name);
        intent.putExtra(EXTRA_FROM_IM, isFromIm);
        activity.startActivity(intent);
    }

    /**
     * Database session used only by the frequent-contact save and remove.
     */
    private DaoSession mDaoSession;

    /**
     * The position indexes mEmployeeProperties, which is the list handed to the adapter.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            onEmployeeItemClick(mEmployeeProperties.get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        // Injection must come before readIntent, which calls messageProvider only when it is
        // non-null.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());

        // Stores the tenant globally on WatermarkView before the layout is set up by the base
        // class.
        WatermarkView.tenantId = tenantId;
        ownerId = SPConfig.getString("sp_userid", "");
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when the caller passed the IM flag; it loosens init's checks so that a userId or
     * employeeId alone is enough.
     */
    private boolean fromIM;

    private void readIntent(Intent intent) {
        userId = intent.getStringExtra(EXTRA_USER_ID);
        fromIM = intent.getBooleanExtra(EXTRA_FROM_IM, false);
        // An empty userId becomes null so that the null checks in init and onUserInfo treat it as
        // absent.
        if (StringUtils.isEmpty(userId)){
            userId = null;
        }
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID);
        employeeName = intent.getStringExtra(EXTRA_EMPLOYEE_NAME);
        // Normalised to "" so the header name falls back to the nickname when no display name was
        // passed.
        if (employeeName == null) employeeName = "";
        employeeNum = intent.getStringExtra(EXTRA_EMPLOYEE_NUM);
        // For IM launches the provider is asked to refresh this user, keyed by userId or, if that
        // is empty, by tenantId and employeeId joined with a dash, for example "t1-e9".
        if(fromIM && messageProvider != null){
            if(!StringUtils.isEmpty(userId)){
                messageProvider.refreshUserInfo(userId);

            }else {
                if(!StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(employeeId)){
                    messageProvider.refreshUserInfo(tenantId + "-" + employeeId);

                }
            }
        }
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Contact buttons stay disabled until onUserInfo finds a mobile number or email.
        ivPhone.setEnabled(false);
        ivEmail.setEnabled(false);
        ivSMS.setEnabled(false);

        employeeInfoAdapter = new CatlEmployeeAdapter(this, mEmployeeProperties);
        employeeInfoAdapter.setOnItemClickListener(onItemClickListener);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(employeeInfoAdapter);

        // A query needs a tenant plus an employeeId or employeeNum, or an IM launch with a userId
        // or employeeId. For example, employeeNum with no tenantId and no IM flag fails this test
        // and only shows a toast.
        if ((employeeId != null && tenantId != null) || (employeeNum != null && tenantId != null)
                || (fromIM && userId != null) || (fromIM && employeeId != null)) {
            showLoading();
            System.out.println("userId=" + userId + " employeeId=" + employeeId + " employeeNum=" + employeeNum + " fromIM=" + fromIM);
            getPresenter().getUserInfo(userId, employeeId, tenantId, employeeNum, fromIM);
        } else {
            if (!fromIM){
                // The message names employeeId when it is null; otherwise it blames tenantId.
                Toast(employeeId == null ? "EmployeeId is null" : "TenantId is null");
            }else {
                Toast("from IM, userId is null");
            }
        }
    }

    /**
     * Both the display order and a filter: properties whose key is not in this array are never
     * shown.
     */
    private String[] keyString = new String[]{"employeeNum", "jobLevel", "email", "mobile", "managerEmpNo","unit"};


    /**
     * Only mobile, managerEmpNo and email rows react to a tap; unit, jobLevel and employeeNum rows
     * do nothing.
     */
    private void onEmployeeItemClick(EmployeeProperty employeeProperty) {
        if ("mobile".equals(employeeProperty.getKey())) {
            onMobileClick(employeeProperty);
        }else if("managerEmpNo".equals(employeeProperty.getKey())){
            //查看上级信息
            if(!StringUtils.isEmpty(superiorENUM)) {
                VibrateUtils.getInstance().vibrate(this);
                CatlEmployeeActivity.startActivity(this, tenantId, superiorENUM);
            }
        } else if ("email".equals(employeeProperty.getKey())){
            onValueClick(employeeProperty);
        }
    }

    private void onMobileClick(EmployeeProperty employeeProperty) {
        // Option order fixes the index handled below: 0 dials, 1 copies, and anything else opens
        // the save-to-contacts choice.
        String[] strings = {
                Utils.getString(R.string.base_dial),
                Utils.getString(R.string.base_copy),
                Utils.getString(R.string.base_save_to_contact)
        };
        // Rebuilt on every click so the listener acts on the number of the row that was tapped.
            bottomMobileDialog = new CatlBottomSheetListDialog(this, strings, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Callback.onItemClick_ENTER(view, i);
                    try {
                        bottomMobileDialog.dismiss();
                        VibrateUtils.getInstance().vibrate(CatlEmployeeActivity.this);
                        if (i == 0) {
                            dial(employeeProperty.getPropertyValue());
                        } else if (i == 1) {
                            copy(employeeProperty.getPropertyValue());
                        } else {
                            addToContact(employeeProperty);
                        }
                    } finally {
                        Callback.onItemClick_EXIT();
                    }
                }
            });
        bottomMobileDialog.show();
    }

    private void addToContact(EmployeeProperty employeeProperty) {
        // Index 0 creates a new contact and 1 adds to an existing one.
        String[] strings = {
                Utils.getString(R.string.base_add_new_contact),
                Utils.getString(R.string.base_save_to_exist_contact)
        };
        // Rebuilt on every call so the listener saves the number that was chosen.
            bottomContactDialog = new CatlBottomSheetListDialog(this, strings, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Callback.onItemClick_ENTER(view, i);
                    try {
                        bottomContactDialog.dismiss();
                        VibrateUtils.getInstance().vibrate(CatlEmployeeActivity.this);
                        if (i == 0) {
                            addNewContact(employeeProperty);
                        } else if (i == 1) {
                            saveToExistContact(employeeProperty);
                        }
                    } finally {
                        Callback.onItemClick_EXIT();
                    }

                }
            });
        bottomContactDialog.show();
    }

    /**
     * Rows exist only after onUserInfo has set userInfo, so the nickname is available here; the
     * contacts app opens prefilled and does the insert itself.
     */
    private void addNewContact(EmployeeProperty employeeProperty) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);

        intent.putExtra(ContactsContract.Intents.Insert.NAME, userInfo.getNickName());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        startActivity(intent);

    }

    private void saveToExistContact(EmployeeProperty employeeProperty) {
        // Each setType call replaces the previous type, so the intent carries only the raw_contact
        // type. The number is tagged as a work phone.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/person");
        intent.setType("vnd.android.cursor.item/contact");
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, employeeProperty.getPropertyValue());
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        startActivity(intent);
    }

    private void copy(String value) {
        LogUtils.e(TAG,"copy："+value);
        // The legacy setText on ClipboardManager copies plain text with no label.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(value);
        Toast(getString(R.string.base_has_copy));
    }

    private void onValueClick(EmployeeProperty employeeProperty) {
        // A single copy option, used for email rows.
        String[] strings = {Utils.getString(R.string.base_copy)};
        bottomValueDialog = new CatlBottomSheetListDialog(this, strings, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Callback.onItemClick_ENTER(view, i);
                try {
                    bottomValueDialog.dismiss();
                    VibrateUtils.getInstance().vibrate(CatlEmployeeActivity.this);
                    copy(employeeProperty.getPropertyValue());
                } finally {
                    Callback.onItemClick_EXIT();
                }
            }
        });
        bottomValueDialog.show();
    }

    @Override
    public void onUserInfo(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        dismissLoading();
        // With no user found, a placeholder is built: gender "-1" matches neither icon branch, and
        // the nickname comes from the tenant records. If no userId was passed, the first tenant
        // record's userId is used.
        if (userInfo == null ) {
            //未查询到用户时，给出默认的userInfo
            userInfo = new UserInfo();
            userInfo.setGender("-1");
            userInfo.setImageUrl("");
            if(tenantUserInfos.size() > 0 && userId == null){
                userId = tenantUserInfos.get(0).getUserId();
            }
            userInfo.setNickName(getPresenter().getMasterName(tenantUserInfos));
        }
        this.userInfo = userInfo;

        // Images load with the "public" flag and fall back to the default head icon; a gender
        // other than "1" or "0" leaves the icon unchanged.
        ImageLoadUtils.loadImage(ivHead, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        tvName.setText(!StringUtils.isEmpty(employeeName) ? employeeName : userInfo.getNickName());
        if("1".equals(userInfo.getGender())){
            ivGender.setImageResource(R.drawable.catl_male);
        }else if("0".equals(userInfo.getGender())){
            ivGender.setImageResource(R.drawable.catl_female);
        }

        if (tenantUserInfos != null) {
            this.tenantUserInfos = tenantUserInfos;
            TenantUserInfo masterTenantUserInfo = getPresenter().getMasterTenantUserInfo(tenantUserInfos);
            // The master record's ids replace the launch ids, so the frequent-contact check, save
            // and remove all use them.
            if (masterTenantUserInfo != null) {
                employeeId = masterTenantUserInfo.getEmployeeId();
                tenantId = masterTenantUserInfo.getTenantId();
                userId = masterTenantUserInfo.getUserId();
            }
            ArrayList<EmployeeProperty> employeeProperties = getPresenter().getEmployeeProperties(userInfo, tenantUserInfos);
            // Returning here skips the button update, adapter refresh and switch listener, so the
            // buttons keep the disabled state set in init.
            if (employeeProperties == null || employeeProperties.size() <= 0) return;

            isOpen = getPresenter().isOftenContact(userId, employeeId, tenantId);
            switchOften.setOpened(isOpen);

            mEmployeeProperties.clear();
            //条目排序
            for (String key : keyString) {
                for (EmployeeProperty item : employeeProperties) {
                    if (StringUtils.isEmpty(item.getPropertyValue())) {
                        continue;
                    }
                    if (key != null && key.equals(item.getKey())) {
                        if ("mobile".equals(item.getKey())) {
                            CatlEmployeeActivity.this.mobile = item.getPropertyValue();
                        }
                        if ("email".equals(item.getKey())) {
                            CatlEmployeeActivity.this.email = item.getPropertyValue();
                        }
                        // For example, "Boss|E100" sets superiorName "Boss", shows "Boss" in the
                        // row and sets superiorENUM "E100". A value without a pipe sets only the
                        // name, and one with three parts leaves superiorENUM unchanged.
                        if ("managerEmpNo".equals(item.getKey())){
                            // value 为 superiorName|superiorENUM 格式
                            String value = item.getPropertyValue();
                            if(!StringUtils.isEmpty(value)){
                                String[] values = value.split("\\|");
                                if(values.length > 0) {
                                    CatlEmployeeActivity.this.superiorName = values[0];
                                    item.setPropertyValue(superiorName);
                                }
                                if(values.length == 2) {
                                    CatlEmployeeActivity.this.superiorENUM = values[1];
                                }
                            }
                        }
                        // For example, unit "A-B-C" puts "A | B | C" in the header and "A" in the
                        // row, and a label "x/y" is cut to "x".
                        if ("unit".equals(item.getKey())){
                            CatlEmployeeActivity.this.unit = item.getPropertyValue();
                            String propertyKey = item.getPropertyKey();
                            if(!StringUtils.isEmpty(CatlEmployeeActivity.this.unit)){
                                tvPosition.setText(CatlEmployeeActivity.this.unit.replace("-", " | "));
                                item.setPropertyValue(CatlEmployeeActivity.this.unit.split("-")[0]);
                            }
                            if(!StringUtils.isEmpty(propertyKey)){
                                item.setPropertyKey(propertyKey.split("/")[0]);
                            }
                        }
                        mEmployeeProperties.add(item);
                    }
                }
            }
        }
        //没有电话时， 电话的按钮为灰色
        if (!StringUtils.isEmpty(mobile)) {
            ivPhone.setEnabled(true);
            ivSMS.setEnabled(true);
        } else {
            ivPhone.setEnabled(false);
            ivSMS.setEnabled(false);
        }
        //没有邮箱时， 邮箱的按钮为灰色
        if (!StringUtils.isEmpty(email)) {
            ivEmail.setEnabled(true);
        } else {
            ivEmail.setEnabled(false);
        }
        employeeInfoAdapter.notifyDataSetChanged();

        //长期联系人的切换
        switchOften.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                saveOftenContact();
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                removeOftenContact();
                view.setOpened(false);
            }
        });
    }

    private void saveOftenContact() {
        // The userId stored is the one on userInfo, not the userId field; the rest of the row
        // comes from the current ids and the profile.
        OftenContact oftenContact = new OftenContact();
        oftenContact.setOwnerId(ownerId);
        oftenContact.setTenantId(tenantId);
        oftenContact.setTenantIdList(getPresenter().getTenantIdList(tenantUserInfos));
        oftenContact.setEmployeeId(employeeId);
        oftenContact.setUserId(userInfo.getUserId());

        oftenContact.setGender(userInfo.getGender());
        oftenContact.setImageUrl(userInfo.getImageUrl());
        oftenContact.setNickName(userInfo.getNickName());
        oftenContact.setPhone(userInfo.getPhone());
        // insertOrReplace replaces a row only when its primary key matches; a new OftenContact
        // gets no id here.
        mDaoSession.getOftenContactDao().insertOrReplace(oftenContact);
    }

    private void removeOftenContact() {
        QueryBuilder<OftenContact> queryBuilder = mDaoSession.getOftenContactDao().queryBuilder();
        // The row is matched on employee, tenant and owner, the same fields saveOftenContact
        // writes.
        queryBuilder.where(OftenContactDao.Properties.EmployeeId.eq(employeeId),
                OftenContactDao.Properties.TenantId.eq(tenantId), OftenContactDao.Properties.OwnerId.eq(ownerId)
        );

        // greenDAO's unique returns null when nothing matches and throws if more than one row
        // matches.
        OftenContact oftenContact = (OftenContact) queryBuilder.build().unique();
        if (oftenContact != null && oftenContact.getId() != null)
            mDaoSession.getOftenContactDao().deleteByKey(oftenContact.getId());
    }

    @Override
    protected Object setLayout() {
        return R.layout.catl_contact_activity_employee;
    }

    @Override
    protected EmployeeActPresenter createPresenter() {
        return new EmployeeActPresenter();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @OnClick(R2.id.iv_back)
    void onBackClick() {
        onBackPressedSupport();
    }

    @OnClick(R2.id.iv_phone)
    void callMobile() {
        VibrateUtils.getInstance().vibrate(this);
        // The label includes the number at first build; later opens reuse the cached dialog and
        // that label, while the click reads the mobile field at that time.
        String[] strings = {Utils.getString(R.string.catl_call_mobile) + " " + mobile};
        if (callMobileDialog == null) {
            callMobileDialog = new CatlBottomSheetListDialog(this, strings, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Callback.onItemClick_ENTER(view, i);
                    try {
                        callMobileDialog.dismiss();
                        if (i == 0) {
                            CatlEmployeeActivity.this.dial(CatlEmployeeActivity.this.mobile);
                        }
                    } finally {
                        Callback.onItemClick_EXIT();
                    }

                }
            });
        }
        callMobileDialog.show();
    }

    @OnClick(R2.id.iv_sms)
    void sendSms() {
        VibrateUtils.getInstance().vibrate(this);
        // As with calling, the label is fixed when the dialog is first built, but the send reads
        // the current mobile field.
        String[] strings = {Utils.getString(R.string.catl_send_sms) + " " + mobile};
        if (sendSmsDialog == null) {
            sendSmsDialog = new CatlBottomSheetListDialog(this, strings, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Callback.onItemClick_ENTER(view, i);
                    try {
                        sendSmsDialog.dismiss();
                        if (i == 0) {
                            CatlEmployeeActivity.this.doSendSMSTo(CatlEmployeeActivity.this.mobile);
                        }
                    } finally {
                        Callback.onItemClick_EXIT();
                    }
                }
            });
        }
        sendSmsDialog.show();
    }


    @OnClick(R2.id.iv_email)
    void sendEmail() {
        VibrateUtils.getInstance().vibrate(this);
        // Built once; the OK handler reads the email field when clicked, not when the dialog is
        // built.
        if (emailTipDialog == null) {
            emailTipDialog = new CatlTipDialog.Builder()
                    .setContent(Utils.getString(R.string.catl_send_email))
                    .setCancelText(Utils.getString(com.zennomex.baselibrary.R.string.base_cancel))
                    .setOkText(Utils.getString(com.zennomex.baselibrary.R.string.base_ok))
                    .setOkTextColor(R.color.catl_text_blue)
                    .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            doSendEmailTo(email);
                        }
                    }).build(this);
        }
        emailTipDialog.show();

    }

    private void dial(String phone) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void doSendSMSTo(String phone) {
        // A number that isGlobalPhoneNumber rejects is silently ignored, with no screen opened and
        // no message.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            startActivity(intent);
        }
    }

    private void doSendEmailTo(String email) {
        // SENDTO with a mailto URI restricts the chooser to email apps.
        Uri uri = Uri.parse("mailto:" + email);
        startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }

    @Override
    protected IEmployeeActivity createView() {
        // The activity itself is the view the presenter reports to.
        return this;
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override notifies the Dynatrace callback before the base class handles
        // the event.
        Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
