/*
 * Supplies the main contacts screen with the list of organisations (ContactMain) the user belongs
 * to and the rows derived from it. getMainContactList shows the locally stored list first, then
 * either reuses the HttpCache entry MAIL_LIST or fetches the list from the server. In both cases
 * onContactMainListAccept pushes the list to the view and saves it as JSON in the Contact row with
 * empty org and dept ids, reusing the id kept in the id field. The other methods split the list
 * into master and other tenants, turn each organisation into a ContactCompany with department
 * entries, and read the user's frequent contacts.
 */
package com.lorreno.contact.presenter;

import com.lorreno.contact.R;
import com.lorreno.contact.fragment.IContactFragment;
import com.lorreno.contact.net.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactFragPresenter extends BasePresenter<IContactFragment> {
    private static final String TAG = "ContactFragPresenter";

    private ApiService apiService;
    private String userId;
    private ContactDao contactDao;
    /**
     * Primary key of the stored top-level row, set when getMainContactList finds one. While it is
     * null, insertOrReplace creates a new row.
     */
    private Long id;

    public ContactFragPresenter() {
        userId = SPConfig.getString("sp_userid","");

        contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao();

        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void  getMainContactList(){
        QueryBuilder<Contact> contactQueryBuilder = contactDao.queryBuilder();
        // Empty orgId and deptId mark the top-level organisation list, keeping it apart from
        // per-unit rows that use real ids.
        List<Contact> data = contactQueryBuilder.where(
                ContactDao.Properties.UserId.eq(userId),
                ContactDao.Properties.OrgId.eq(""),
                ContactDao.Properties.DeptId.eq(""))
                .list();
        Contact c = null;
        if(data != null && data.size() > 0 ){
            c = data.get(data.size() - 1);
        }
        if(c != null){
            id = c.getId();
            Gson g = new Gson();
            String body = c.getBody();
            Type type = new TypeToken<ArrayList<ContactMain>>() {}.getType();
            ArrayList<ContactMain> contactMains = g.fromJson(body, type);
            // The stored copy is shown first with an empty message, so the view may receive
            // onMainContactList twice.
            getView().onMainContactList(true, contactMains, "");
        }
        // When this yields null, the list is requested from the server (MULTI_TENANT picks the V2
        // or org endpoint) and stored under MAIL_LIST before being handled. Otherwise the cached
        // object is cast and handled directly.
        Object cache = HttpCache.getInstance().getCacheSpanMillis("MAIL_LIST",new TypeToken<ArrayList<ContactMain>>() {}.getType(),HttpCache.getInstance().getCacheValidTime());
        if(cache==null){
            (Constants.MULTI_TENANT ?apiService.getContactMainListV2() : apiService.getContactMainListOrg())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(contactMains -> {
                                //超过缓存时间，更新缓存
                                HttpCache.getInstance().put("MAIL_LIST",contactMains);
                                onContactMainListAccept(contactMains);
                            },
                            this::onContactMainListError);
        }else{
            //未超过缓存时间，取缓存
            onContactMainListAccept((ArrayList<ContactMain>) cache);
        }
    }

    /**
     * Also called with the cached list, so the database row is rewritten even when no request was
     * made.
     */
    public void onContactMainListAccept(ArrayList<ContactMain> contactMains) {
        getView().onMainContactList(true, contactMains, null);

        Contact contact = new Contact();
        if (id != null) {
            contact.setId(id);
        }

        contact.setUserId(userId);
        contact.setOrgId("");
        contact.setDeptId("");

        contact.setBody(new Gson().toJson(contactMains));

        contactDao.insertOrReplace(contact);
    }

    public void onContactMainListError(Throwable e) {
        e.printStackTrace();
        // Removing MAIL_LIST makes the next getMainContactList go to the server.
        HttpCache.getInstance().remove("MAIL_LIST");
        String[] error = getError(e);
        getView().onMainContactList(false, null, error[1]);
    }

    /**
     * Returns null when no organisation is both master and visible.
     */
    public ContactCompany getContactCompany(ArrayList<ContactMain> contactMains){
        ContactCompany contactCompanies = null;
        ContactMain contactMainMaster =  getMasterTenant(contactMains);
        if (contactMainMaster != null) {
            contactCompanies = makeContactCompany(contactMainMaster);
        }
        return contactCompanies;
    }

    /**
     * Unlike getOtherTenants, this ignores the visible flag. A type 3 spacer is added before every
     * company row except the first, so two non-master organisations give [company, spacer,
     * company].
     */
    public ArrayList<ContactBean> getOtherTenantContactBeans(ArrayList<ContactMain> contactMains) {
        ArrayList<ContactBean> contactBeans = new ArrayList<>();
        for (int i = 0; i < contactMains.size(); i++) {
            ContactMain m = contactMains.get(i);
            if(1 != m.getMasterOrganization()) {

                if (contactBeans.size() > 0) {
                    ContactBean space = new ContactBean();
                    space.setType(3);
                    contactBeans.add(space);
                }

                ContactCompany contactCompany = makeContactCompany(m);
                ContactBean contactBean = new ContactBean();
                contactBean.setType(1);
                contactBean.setContactCompany(contactCompany);

                contactBeans.add(contactBean);
            }
        }
        return contactBeans;
    }


    private ContactCompany makeContactCompany(ContactMain contactMain) {
        ContactCompany contactCompany = new ContactCompany();
        contactCompany.setOrganizationId(contactMain.getOrganizationId());
        contactCompany.setLogo(contactMain.getOrgLogoUrl());
        contactCompany.setName(contactMain.getOrganizationName());
        contactCompany.setUnits(getDepts(contactMain.getUnits()));
        return contactCompany;
    }

    private ArrayList<ContactCompany.Dept> getDepts(ArrayList<ArrayList<ContactMain.Unit>> units) {
        ArrayList<ContactCompany.Dept> depts = new ArrayList<>();
        // The fixed org-structure entry always comes first, so the list is never empty, even when
        // units is null.
        depts.add(new ContactCompany.Dept(R.drawable.base_icon_org, Utils.getString(R.string.base_org_struct)));
        if (units != null) {
            // Each inner list is a path of units. Its display name joins all unit names, and its
            // deptId is the last unit's id; for example, [Sales, East] becomes "Sales-East" with
            // East's id.
            for(ArrayList<ContactMain.Unit> unit : units) {
                ContactCompany.Dept dept = new ContactCompany.Dept();
                dept.setResId(R.drawable.base_icon_line);
                dept.setName(getDeptUnionName(unit));
                dept.setDeptId(unit.get(unit.size() - 1).getUnitId());

                depts.add(dept);
            }
        }
        return depts;
    }

    private String getDeptUnionName(ArrayList<ContactMain.Unit> units) {
        String deptName = "";
        for (ContactMain.Unit unit: units) {
            // Every name is followed by "-", and the substring below trims the last one, so "A-B-"
            // becomes "A-B".
            deptName += unit.getUnitName() + "-";
        }
        return deptName.substring(0, deptName.length() - 1);
    }

    private ContactMain getMasterTenant(ArrayList<ContactMain> contactMains){
        for(ContactMain m :contactMains){
            // A master needs both the master flag and the visible flag equal to 1; the first such
            // entry wins.
            if(1 == m.getMasterOrganization() && m.getVisibleFlag() == 1 ) return m;
        }
        return null;
    }

    public ArrayList<ContactMain> getOtherTenants(ArrayList<ContactMain> contactMains){
        ArrayList<ContactMain> otherTenants = new ArrayList<>();
        for(ContactMain m : contactMains){
            if(1 != m.getMasterOrganization() && 1 ==  m.getVisibleFlag()) otherTenants.add(m);
        }

        return otherTenants;
    }

    /**
     * Returns the rows owned by the current user. Each one is detached from the greenDAO session
     * before its userId and employeeId are rewritten with Utils.en, so the change applies only to
     * these returned objects and not to the session's cached entities.
     */
    public List<OftenContact> getOftenContacts(){
        OftenContactDao oftenContactDao = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao();
        List<OftenContact> oftenContacts = oftenContactDao.queryBuilder().where(OftenContactDao.Properties.OwnerId.eq(userId)).list();

        if (oftenContacts != null) {
            for (OftenContact oftenContact : oftenContacts) {
                oftenContactDao.detach(oftenContact);
                oftenContact.setUserId(Utils.en(oftenContact.getUserId(),"hipspfm"));
                oftenContact.setEmployeeId(Utils.en(oftenContact.getEmployeeId(),"hipspfm"));
            }
        }

        return oftenContacts;
    }
}
