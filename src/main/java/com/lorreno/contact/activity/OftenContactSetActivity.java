/*
 * Lets the user mark one contact as a frequent contact with a switch. Flipping the switch stores
 * or deletes an OftenContact row in the local greenDAO database. The caller passes tenant,
 * employee and user details plus the current state. readIntent stores that state in opened and
 * copies it into changeOpen, which the switch listener then updates. On back, the activity returns
 * RESULT_OK with the new state under "open", but only if it differs from the starting state.
 */
package com.lorreno.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.DaoSession;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;

import org.greenrobot.greendao.query.QueryBuilder;

public class OftenContactSetActivity extends BaseActivity {
    private static final String TAG = "OftenContactSetActivity";
    private static final String EXTRA_TENANT_ID = "tenantId";
    private static final String EXTRA_TENANT_ID_LIST = "tenant_id_list";
    private static final String EXTRA_EMPLOYEE_ID = "employeeId";
    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_OPENED = "opened";

    @BindView(R2.id.catl_switch_often)
    SwitchView switchOften;
    private String tenantId;
    private String tenantIdList;
    private String employeeId;
    private UserInfo userInfo;
    /**
     * opened is the state passed in and is not changed afterwards. changeOpen follows the switch,
     * so onBackPressedSupport can tell whether anything changed.
     */
    private boolean opened;
    private boolean changeOpen;
    /**
     * The user id kept in SPConfig under sp_userid. removeOftenContact filters by it, so rows
     * belonging to other owners are never matched.
     */
    private String ownerId;
    private DaoSession mDaoSession;

    public static void startActivity(Activity comeActivity, String tenantId,
                                     String tenantIdList, String employeeId,
                                     UserInfo userInfo, boolean opened) {
        Intent intent = new Intent(comeActivity, OftenContactSetActivity.class);
        intent.putExtra(EXTRA_TENANT_ID, tenantId);
        intent.putExtra(EXTRA_TENANT_ID_LIST, tenantIdList);
        intent.putExtra(EXTRA_EMPLOYEE_ID, employeeId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_OPENED, opened);
        // Started for a result with request code 1, so the caller gets the changed state back.
        comeActivity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent runs first because it also sets the switch's starting position from the
        // extra.
        readIntent(getIntent());
        ownerId = SPConfig.getString("sp_userid", "");
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        switchOften.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch is moved to on only after the row has been written.
                changeOpen = true;
                saveOftenContact();
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                changeOpen = false;
                removeOftenContact();
                view.setOpened(false);
            }
        });
    }

    private void saveOftenContact() {
        OftenContact oftenContact = new OftenContact();
        oftenContact.setOwnerId(ownerId);
        oftenContact.setTenantId(tenantId);
        oftenContact.setTenantIdList(tenantIdList);
        oftenContact.setEmployeeId(employeeId);
        // By this point readIntent has already run the user id through Utils.de, so the converted
        // id is what gets stored.
        oftenContact.setUserId(userInfo.getUserId());
        oftenContact.setGender(userInfo.getGender());
        oftenContact.setImageUrl(userInfo.getImageUrl());
        oftenContact.setNickName(userInfo.getNickName());
        oftenContact.setPhone(userInfo.getPhone());
        mDaoSession.getOftenContactDao().insertOrReplace(oftenContact);
    }

    private void removeOftenContact() {
        // Matches the row on employee, tenant and owner together. unique() returns null when
        // nothing matches, and in that case nothing is deleted.
        QueryBuilder<OftenContact> queryBuilder = mDaoSession.getOftenContactDao().queryBuilder();
        queryBuilder.where(OftenContactDao.Properties.EmployeeId.eq(employeeId))
                .and(OftenContactDao.Properties.TenantId.eq(tenantId),
                        OftenContactDao.Properties.OwnerId.eq(ownerId));
        OftenContact oftenContact = queryBuilder.build().unique();
        if (oftenContact != null) {
            mDaoSession.getOftenContactDao().deleteByKey(oftenContact.getId());
        }
    }

    private void readIntent(Intent intent) {
        tenantId = intent.getStringExtra(EXTRA_TENANT_ID);
        tenantIdList = intent.getStringExtra(EXTRA_TENANT_ID_LIST);
        employeeId = intent.getStringExtra(EXTRA_EMPLOYEE_ID);
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
        opened = intent.getBooleanExtra(EXTRA_OPENED, false);
        // changeOpen starts equal to the caller's state, so leaving the screen untouched returns
        // no result.
        switchOften.setOpened(opened);
        changeOpen = opened;
        // Both ids are converted with Utils.de before use. The user id is written back into
        // userInfo so that saveOftenContact stores the converted value.
        employeeId = Utils.de(employeeId, "hipspfm");
        String userId = Utils.de(userInfo.getUserId(), "hipspfm");
        userInfo.setUserId(userId);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_often_set;
    }

    @Override
    public void onBackPressedSupport() {
        // Only a net change is reported. For example, starting off, toggling on and then off again
        // leaves changeOpen equal to opened, so no result is set.
        if (opened != changeOpen) {
            Intent intent = new Intent();
            intent.putExtra("open",changeOpen);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressedSupport();
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter or view contract; this screen works with the database directly.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
