/*
 * Loads a contact's profile, meaning one account record (UserInfo) plus a list of per-tenant
 * records (TenantUserInfo), and turns it into rows for the employee screen. getUserInfo chooses
 * one of three paths from the ids it gets: a tenant-only lookup, a lookup by employee number, or a
 * pair of parallel requests for the account and its tenant records. For non-IM lookups it first
 * shows a row cached in the local Employee table, and it writes the merged result back there when
 * both requests finish. The userInfo and tenantUserInfos fields collect results across callbacks
 * and are what the view receives. The other public methods are pure helpers over a tenant list.
 */
package com.lorreno.contact.presenter;

import android.widget.Toast;

import com.lorreno.contact.R;
import com.lorreno.contact.activity.IEmployeeActivity;
import com.lorreno.contact.net.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Employee;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.EmployeeDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeActPresenter extends BasePresenter<IEmployeeActivity> {
    private static final String TAG = "EmployeeActPresenter";
    /**
     * Maps "ownerId-encodedUserId" to the primary key of the cached Employee row read for that
     * pair, so the later write in onUserInfoComplete replaces that row instead of adding another;
     * e.g. owner "u1" and id "x" give key "u1-x".
     */
    private HashMap<String, Long> idKeys = new HashMap<>();
    private ApiService apiService;
    /**
     * Signed-in user's id, read once from preferences here; it scopes every cache and
     * often-contact query to that owner, and is an empty string when unset.
     */
    private String ownerId;
    /**
     * Filled by onUserInfoAccept or onCatlFinished and read by the completion, error and
     * employee-number paths; nothing here clears it between calls.
     */
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    private EmployeeDao mEmployeeDao;
    private OftenContactDao mOftenContactDao;

    public EmployeeActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        ownerId = SPConfig.getString("sp_userid", "");
        mEmployeeDao = GreenDaoManager.getInstance().getDaoSession().getEmployeeDao();
        mOftenContactDao = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao();
    }

    /**
     * The user id is passed through Utils.en before use, and the tenant id is encoded only when a
     * user id was given; otherwise it goes on as received. isIm switches the tenant request to a
     * lookup by user id with source "im" and skips the local cache in both directions.
     */
    public void getUserInfo(String userId, String tenantId, String tenantCode, String employeeNum, boolean isIm){
        String enId = userId;
        String eTenantId = tenantId;
        if (!StringUtils.isEmpty(userId))
            enId = Utils.en(userId, "hipspfm");
        if (!StringUtils.isEmpty(enId))
            eTenantId = Utils.en(tenantId, "hipspfm");

        // With no user id, a tenant id wins over an employee number; e.g. userId "" and tenantId
        // "t1" go to getTenantUserInfo with "t1" unencoded. With neither, the method carries on
        // with an empty id.
        if (StringUtils.isEmpty(enId) && !StringUtils.isEmpty(eTenantId)) {
            getTenantUserInfo(eTenantId, tenantCode);
            return;
        }
        if (StringUtils.isEmpty(enId) && !StringUtils.isEmpty(employeeNum)) {
            getTenantUserInfoByEmployeeNum(employeeNum, tenantCode);
            return;
        }
        if (!isIm){
            // Several rows may match; the last one in the returned list is used, and its stored
            // JSON is shown at once so the screen has data before the network answers.
            List<Employee> employees = mEmployeeDao.queryBuilder()
                    .where(EmployeeDao.Properties.OwnerId.eq(ownerId), EmployeeDao.Properties.UserId.eq(enId)).list();
            Employee employee = null;
            if (employees != null && employees.size() > 0)
                employee = employees.get(employees.size() - 1);

            if (employee != null) {
                // The row key is remembered before the network call so that onUserInfoComplete
                // overwrites this row.
                idKeys.put(ownerId + "-" + enId, employee.getId());
                String bodyUserInfo = employee.getBodyUserInfo();
                String bodyTenantInfo = employee.getBodyTenantInfo();
                UserInfo uInfo = new Gson().fromJson(bodyUserInfo, UserInfo.class);
                ArrayList<TenantUserInfo> list = new Gson().fromJson(bodyTenantInfo, new TypeToken<ArrayList<TenantUserInfo>>() {}.getType());
                // Both stored JSON bodies must parse to non-null for the cached view to show; a
                // null body makes Gson return null and the cached display is skipped.
                if (uInfo != null && list != null) {
                    getView().onUserInfo(uInfo, list);
                }
            }
        }

        final String id = enId;
        // MULTI_TENANT selects the endpoint family; both observables deliver on the main thread,
        // so the callbacks below change fields and call the view from that thread only.
        Observable<UserInfo> userInfoObservable = (Constants.MULTI_TENANT ? apiService.getUserInfo(id) : apiService.getUserInfoOrg(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observable<ArrayList<TenantUserInfo>> tenantUserInfosObservable = null;
        if (Constants.MULTI_TENANT) {
            // In IM mode the tenant records are looked up by user id and "im", with tenant id and
            // code dropped; otherwise by tenant id and code.
            tenantUserInfosObservable =
                    apiService.getTenantUserInfos(isIm ? null : eTenantId, null,
                            isIm ? null : tenantCode, isIm ? id : null, isIm ? "im" : null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        } else {
             tenantUserInfosObservable =
                    apiService.getTenantUserInfosOrg(isIm ? null : eTenantId, null,
                            isIm ? null : tenantCode, isIm ? id : null, isIm ? "im" : null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
        }
        LogUtils.e(TAG, eTenantId + "----" + tenantCode + "----" + id);
        // Both requests run together and their items arrive in either order; onUserInfoAccept
        // sorts them by type. Errors are held until both finish, so one failed request still lets
        // the other's result land; then only onUserInfoError runs and nothing is cached, while a
        // clean finish runs onUserInfoComplete.
        Observable.mergeArrayDelayError(userInfoObservable, tenantUserInfosObservable)
                .subscribe(o -> onUserInfoAccept(o),
                        throwable -> onUserInfoError(throwable),
                        () -> onUserInfoComplete(id, isIm));
    }

    /**
     * Tenant-only lookup: the list goes to the view paired with a null user.
     */
    private void getTenantUserInfo(String tenantId, String tenantCode) {
        Observable<ArrayList<TenantUserInfo>> tenantInfos;
        if (Constants.MULTI_TENANT) {
            tenantInfos = apiService.getTenantUserInfos(tenantId, null, tenantCode, null, null);
        } else {
            tenantInfos = apiService.getTenantUserInfosOrg(tenantId, null, tenantCode, null, null);
        }
        tenantInfos.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tenantUserInfos -> onTenantUserInfoAccept(tenantUserInfos),
                        throwable -> onUserInfoError(throwable));
    }

    private void getTenantUserInfoByEmployeeNum(String empNum, String tenantCode) {
        Observable<ArrayList<TenantUserInfo>> tenantInfos;
        if (Constants.MULTI_TENANT) {
            tenantInfos = apiService.getTenantUserInfos(null, empNum, tenantCode, null, null);
        } else {
            tenantInfos = apiService.getTenantUserInfosOrg(null, empNum, tenantCode, null, null);
        }
        // If this presenter has no account loaded yet, onCatlNext also fetches the account of the
        // master tenant's user; otherwise only the tenant list is sent, paired with null.
        if (userInfo == null) {
            tenantInfos.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tenantUserInfos -> onCatlNext(tenantUserInfos),
                            throwable -> onUserInfoError(throwable));
        } else {
            tenantInfos.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tenantUserInfos -> onTenantUserInfoAccept(tenantUserInfos),
                            throwable -> onUserInfoError(throwable));
        }
    }

    private void onCatlNext(ArrayList<TenantUserInfo> tenantUserInfos) {
        // The list is stored first so that onCatlFinished can pair it with the fetched account.
        this.tenantUserInfos = tenantUserInfos;
        apiService.getUserInfo(getMasterTenantUserInfo(tenantUserInfos).getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> onCatlFinished(userInfo), throwable -> onUserInfoError(throwable));
    }

    private void onCatlFinished(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A failed response still reaches the view after the toast, with whatever fields it
        // carries.
        if (userInfo.isFailed()) {
            Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
        }
        getView().onUserInfo(this.userInfo, this.tenantUserInfos);
    }

    /**
     * Runs once per item from the merged stream, and the item's runtime type tells which request
     * it came from. A failed UserInfo is still kept, so later callbacks pass it to the view.
     */
    private void onUserInfoAccept(Object object) {
        if (object instanceof UserInfo) {
            this.userInfo = (UserInfo) object;
            if (this.userInfo.isFailed()) {
                Toast.makeText(Hippius.getApplicationContext(), this.userInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (object instanceof ArrayList) {
            this.tenantUserInfos = (ArrayList<TenantUserInfo>)object;
        }
    }

    /**
     * Builds a JSON array with one KeyValue per record, in list order: the tenant id as key, the
     * employee id as value and the employee number as second value. Null input gives "" and an
     * empty list gives "[]".
     */
    public String getTenantIdList(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null) return "";
        ArrayList<KeyValue> list = new ArrayList<>();
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            KeyValue kv = new KeyValue();
            kv.setPropertyKey(tenantUserInfo.getTenantId());
            kv.setPropertyValue(tenantUserInfo.getEmployeeId());
            kv.setPropertyValue2(tenantUserInfo.getEmployeeNum());
            list.add(kv);
        }
        return new Gson().toJson(list);
    }

    private void onTenantUserInfoAccept(ArrayList<TenantUserInfo> list) {
        getView().onUserInfo(null, list);
    }

    /**
     * Shows whatever arrived before the failure; when neither part arrived, the view gets no call.
     */
    private void onUserInfoError(Throwable e) {
        e.printStackTrace();
        if (this.userInfo != null || this.tenantUserInfos != null) {
            getView().onUserInfo(this.userInfo, this.tenantUserInfos);
        }
    }

    /**
     * Shows the collected result, then, for non-IM lookups only, caches it when both parts are
     * present. With a key from idKeys, insertOrReplace overwrites the row read earlier; without
     * one, the entity is saved with no id set.
     */
    private void onUserInfoComplete(String id, boolean isIm) {
        if (this.userInfo != null || this.tenantUserInfos != null) {
            getView().onUserInfo(this.userInfo, this.tenantUserInfos);
        }
        if (isIm) {
            return;
        }
        if (this.userInfo != null && this.tenantUserInfos != null) {
            Long idKey = idKeys.get(ownerId + "-" + id);
            Employee employee = new Employee();
            employee.setOwnerId(ownerId);
            employee.setUserId(id);
            if (idKey != null) {
                employee.setId(idKey);
            }
            employee.setBodyUserInfo(new Gson().toJson(userInfo));
            employee.setBodyTenantInfo(new Gson().toJson(tenantUserInfos));
            mEmployeeDao.insertOrReplace(employee);
        }
    }

    /**
     * Rows for the master tenant only (see getMasterTenantUserInfo); the list is empty when no
     * tenant is found.
     */
    public ArrayList<EmployeeProperty> getEmployeeProperties(UserInfo user, ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<EmployeeProperty> eps = new ArrayList<>();
        //获取租户用户信息-基本信息、公司信息
        TenantUserInfo tenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (tenantUserInfo != null) {
            eps = makeToEPs(tenantUserInfo);
        }
        return eps;
    }

    /**
     * Rows for each record whose master flag is 0, in list order, with a type-1 row inserted
     * between consecutive tenants as a separator. E.g. flags 1,0,0 give the second tenant's rows,
     * one separator, then the third tenant's rows; records with any other flag value are left out.
     */
    public ArrayList<EmployeeProperty> getOtherTenantEps(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<EmployeeProperty> eps = new ArrayList<>();
        //获取租户用户信息-基本信息、公司信息
        for (int i = 0; i < tenantUserInfos.size(); i ++) {
            TenantUserInfo t = tenantUserInfos.get(i);
            if (t.getMasterOrganization() == 0) {
                if (eps.size() > 0) {
                    EmployeeProperty ep = new EmployeeProperty();
                    ep.setType(1);
                    eps.add(ep);
                }
                eps.addAll(makeToEPs(t));
            }
        }
        return eps;
    }

    /**
     * The company name comes first, then each property in list order. A "unit" property expands to
     * one row per unit, "position" gets no row of its own because makeCatlUnits appends positions
     * to unit names, and any other property is copied as a type-0 row.
     */
    private ArrayList<EmployeeProperty> makeToEPs(TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> eps = new ArrayList<>();
        if (tenantUserInfo == null) return eps;
        //租户信息
        EmployeeProperty tep = new EmployeeProperty();
        tep.setPropertyKey(Utils.getString(R.string.base_company));
        tep.setPropertyValue(tenantUserInfo.getTenantName());
        eps.add(tep);
        //租户用户信息
        for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
            if ("unit".equals(property.getKey())) {
                ArrayList<EmployeeProperty> units = makeCatlUnits(tenantUserInfo.getTenantId(), property.getPropertyValues(), property, tenantUserInfo);
                eps.addAll(units);
            } else if ("position".equals(property.getKey())) { //不显示职位信息
            } else {
                EmployeeProperty ep = new EmployeeProperty();
                ep.setType(0);
                ep.setKey(property.getKey());
                ep.setPropertyKey(property.getPropertyKey());
                ep.setPropertyType(property.getPropertyType());
                ep.setPropertyValue(property.getPropertyValue());
                eps.add(ep);
            }
        }
        return eps;
    }

    /**
     * One row per unit value. The unit's position, if any, is appended to its name, so unit
     * "Sales" with position "Lead" shows "Sales-Lead". A primary unit (primary == 1) gets the
     * main-department label and moves to the front, and the others keep their order after it; with
     * several primaries, the last one processed ends up first.
     */
    private ArrayList<EmployeeProperty> makeCatlUnits(String tenantId, ArrayList<TenantUserInfo.PropertyValue> propertyValues, TenantUserInfo.Property property, TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> units = new ArrayList<>();
        for (TenantUserInfo.PropertyValue propertyValue : propertyValues) {
            EmployeeProperty eP = new EmployeeProperty();
            eP.setType(0);
            eP.setTenantId(tenantId);
            eP.setUnitId(propertyValue.getUnitId());
            eP.setPropertyType(property.getPropertyType());
            eP.setKey("unit");
            //部门名称后拼接该部门的职位
            String unitName = propertyValue.getName();
            String catlUnitPosition = tenantUserInfo.getPositionByUnitId(propertyValue.getUnitId());
            if (!StringUtils.isEmpty(catlUnitPosition)) unitName = unitName + "-" + catlUnitPosition;
            eP.setPropertyValue(unitName);
            if (1 == propertyValue.getPrimary()) {
                eP.setPropertyKey(Utils.getString(R.string.base_dept_pos));
                units.add(0, eP);
            } else {
                eP.setPropertyKey(Utils.getString(R.string.base_sub_dept_pos));
                units.add(eP);
            }
        }
        return units;
    }

    private ArrayList<EmployeeProperty> makeUnits(String tenantId, ArrayList<TenantUserInfo.PropertyValue> propertyValues, TenantUserInfo.Property property, TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> units = new ArrayList<>();
        for (TenantUserInfo.PropertyValue propertyValue : propertyValues) {
            EmployeeProperty eP = new EmployeeProperty();
            eP.setType(0);
            eP.setTenantId(tenantId);
            eP.setUnitId(propertyValue.getUnitId());
            eP.setPropertyType(property.getPropertyType());
            eP.setKey("unit");
            //按部门ID查到的部门名称拼接在前
            String unitName = propertyValue.getName();
            TenantUserInfo.PropertyValue catlUnit = tenantUserInfo.getUnitByUnitId(propertyValue.getUnitId());
            if (catlUnit != null) unitName = catlUnit.getName() + "-" + unitName;
            eP.setPropertyValue(unitName);
            if (1 == propertyValue.getPrimary()) {
                eP.setPropertyKey(Utils.getString(R.string.base_dept_pos));
                units.add(0, eP);
            } else {
                eP.setPropertyKey(Utils.getString(R.string.base_sub_dept_pos));
                units.add(eP);
            }
        }
        return units;
    }

    /**
     * Returns the first record with master flag 1, else the first record, else null for an empty
     * list. The loop runs before the null check, so infos must not be null.
     */
    public TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> infos) {
        //优先取主租户
        for (TenantUserInfo tenantUserInfo : infos) {
            if (1 == tenantUserInfo.getMasterOrganization()) {
                return tenantUserInfo;
            }
        }
        //否则取第一个租户
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        }
        return null;
    }

    /**
     * Both ids are decoded with Utils.de first. A non-empty user id matches by user id and owner;
     * otherwise the match is by employee id, the tenant id as passed, and owner. Returns true when
     * any stored often-contact row matches.
     */
    public boolean isOftenContact(String userId, String employeeId, String tenantId) {
        String uId = Utils.de(userId, "hipspfm");
        String eId = Utils.de(employeeId, "hipspfm");
        if (!StringUtils.isEmpty(uId)) {
            List<OftenContact> employees = mOftenContactDao.queryBuilder()
                    .where(OftenContactDao.Properties.UserId.eq(uId), OftenContactDao.Properties.OwnerId.eq(ownerId))
                    .list();
            return (employees != null && employees.size() > 0);
        } else {
            List<OftenContact> employees = mOftenContactDao.queryBuilder()
                    .where(OftenContactDao.Properties.EmployeeId.eq(eId),
                            OftenContactDao.Properties.TenantId.eq(tenantId),
                            OftenContactDao.Properties.OwnerId.eq(ownerId))
                    .list();
            return (employees != null && employees.size() > 0);
        }
    }

    /**
     * Collects the distinct, non-empty "mobile" values across all tenant records in first-seen
     * order; e.g. mobiles "1", "", "1", "2" give ["1", "2"].
     */
    public ArrayList getPhones(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<String> list = new ArrayList<String>();
        if (tenantUserInfos == null) return list;
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
                if ("mobile".equals(property.getKey())) {
                    if (!isExistValue(property.getPropertyValue(), list)) {
                        list.add(property.getPropertyValue());
                    }
                }
            }
        }
        return list;
    }

    private boolean isExistValue(String needle, ArrayList<String> haystack) {
        // Treating an empty value as already present is what keeps blanks out of getPhones.
        if (StringUtils.isEmpty(needle)) return true;
        for (String t : haystack) {
            if (needle != null && needle.equals(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the "name" property on the master tenant record. It is "" when the list
     * is null or the record has no such property; an empty list makes getMasterTenantUserInfo
     * return null and also gives "".
     */
    public String getMasterName(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null) return "";
        TenantUserInfo tenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (tenantUserInfo != null) {
            for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
                if ("name".equals(property.getKey())) {
                    return property.getPropertyValue();
                }
            }
        }
        return "";
    }
}
