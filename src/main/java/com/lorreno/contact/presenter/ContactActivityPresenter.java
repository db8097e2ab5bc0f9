/*
 * Loads the contents of one organisation unit for an activity, showing a locally stored copy first
 * and then refreshing it from the server. getUnitInfo reads the Contact row keyed by user, org and
 * dept from the GreenDao table, remembers its primary key in idKeys and starts a request.
 * onUnitInfoAccept writes the fresh UnitInfo back as JSON under that same key, so the row is
 * replaced rather than duplicated. Helper methods flatten a UnitInfo into child units followed by
 * employees, and build the chain of ancestor units from a unit up to its root.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.activity.IContactActivity;
import com.lorreno.contact.net.ApiService;
import com.google.gson.Gson;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactActivityPresenter extends BasePresenter<IContactActivity> {
    private static final String TAG = "ContactActivityPresente";
    /**
     * Read from shared preferences at construction, defaulting to "". Every cached row this
     * presenter reads or writes is scoped to this value.
     */
    private String userId;
    private ContactDao contactDao;
    private ApiService apiService;
    /**
     * Holds the latest unit request. It is disposed at the start of the next getUnitInfo so a
     * slower earlier reply cannot overwrite the newer unit.
     */
    private Disposable disposable;
    /**
     * Maps "userId-orgId-deptId" to the row id of the cached Contact. For example, a null unit of
     * org o2 for user u1 is stored as "u1-o2-".
     */
    private HashMap<String, Long> idKeys = new HashMap<>();

    public ContactActivityPresenter() {
        userId= SPConfig.getString("sp_userid","");
        contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getUnitInfo(String orgId, String unitId) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        Contact c = null;
        // A null unitId is queried as "", so an organisation's root level has its own row.
        List<Contact> data = contactDao.queryBuilder().where(ContactDao.Properties.UserId.eq(userId), ContactDao.Properties.OrgId.eq(orgId), ContactDao.Properties.DeptId.eq(unitId == null ? "" : unitId)).list();

        // If several rows match, the last one in the returned list is used.
        if (data.size() > 0) {
            c = data.get(data.size() - 1);
        }

        if (c != null) {
            String body = c.getBody();
            idKeys.put(c.getUserId() + "-" + c.getOrgId() + "-" + c.getDeptId(), c.getId());
            Gson g = new Gson();
            UnitInfo unitInfo = g.fromJson(body, UnitInfo.class);
            // The cached copy is reported as a success right away, so the view can receive
            // onUnitInfo twice: once from cache and once from the network.
            getView().onUnitInfo(true, unitInfo, unitId);
        }

        disposable = apiService.getUnitsInfoOrg(orgId, unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UnitInfo unitInfo) -> onUnitInfoAccept(unitInfo, orgId, unitId), this::onUnitInfoError);
    }

    private void onUnitInfoAccept(UnitInfo unitInfo,String orgId, String unitId) {
        if (!unitInfo.isFailed()) {
            getView().onUnitInfo(true, unitInfo, unitId);

            // Builds the key the same way getUnitInfo does. If no cached row was seen, pkey is
            // null and insertOrReplace stores a new row instead of replacing one.
            Long pkey = idKeys.get(userId + "-" + orgId + "-" + (unitId == null ? "" : unitId));

            Contact contact = new Contact();
            if (pkey != null) {
                contact.setId(pkey);
            }
            contact.setUserId(userId);
            contact.setOrgId(orgId);
            contact.setDeptId((unitId == null ? "" : unitId));
            contact.setBody(new Gson().toJson(unitInfo));

            contactDao.insertOrReplace(contact);
        } else {
            // On failure the message goes in the third argument, which carries the unitId on
            // success.
            getView().onUnitInfo(false, null, unitInfo.getMessage());
        }
    }

    private void onUnitInfoError(Throwable e) {
        String[] error = getError(e);
        getView().onUnitInfo(false, null, error[1]);
    }

    /**
     * Places child units before employees, wrapping each in its own UnitEmployee with only one of
     * the two set; null lists are skipped.
     */
    public ArrayList<UnitEmployee> getUnitEmployees(UnitInfo unitInfo) {
        ArrayList<UnitEmployee> unitEmployees = new ArrayList<>();
        if(unitInfo.getChildUnits() != null ) {
            for (ContactMain.Unit unit : unitInfo.getChildUnits()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setUnit(unit);
                unitEmployees.add(unitEmployee);
            }
        }

        if (unitInfo.getEmployeeList() != null) {
            for (UnitInfo.Employee employee : unitInfo.getEmployeeList()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setEmployee(employee);
                unitEmployees.add(unitEmployee);
            }
        }

        return unitEmployees;
    }

    /**
     * 对单位排序
     */
    public void sortUnits(String unitId, ArrayList<ContactMain.Unit> units, ArrayList<ContactMain.Unit> sortedUnits) {
        // Each found unit is inserted at index 0 before recursing to its parent, so the result
        // runs from root to the given unit. For example, with C under B under A, sortUnits(C) adds
        // C, then B at 0, then A at 0, giving [A, B, C]. Recursion stops when a unit is not found
        // or has no parent id; a parent cycle would never stop.
        ContactMain.Unit unit = getUnitById(units, unitId);
        if (unit != null) {
            sortedUnits.add(0, unit);
            if (unit.getParentUnitId() != null) {
                String parentUnitId = unit.getParentUnitId();
                sortUnits(parentUnitId, units, sortedUnits);
            }
        }
    }

    /**
     * 通过单位Id拿到对应的unit
     */
    private ContactMain.Unit getUnitById(ArrayList<ContactMain.Unit> units, String unitId) {
        // Linear search that returns the first match. unitId must be non-null because equals is
        // called on it.
        for (ContactMain.Unit unit: units) {
            if (unitId.equals(unit.getUnitId())) {
                return unit;
            }
        }
        return null;
    }

}
