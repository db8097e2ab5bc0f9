/*
 * Fetches the main contact list and turns it into the picker's first-page entries, delivered to
 * the view on the main thread. Call setTenantId before getMainContactList, because the build reads
 * tenantId. Sections appear in this order: company (type 1), then divider (type 3) and
 * other-company entry (type 0), then divider and frequent contacts (type 2). The fetched list is
 * kept in contactMains, which both getCompany and getOtherTenantContactBeans read.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.lorreno.contact.net.ApiService;
import com.lorreno.contact.presenter.ContactFragPresenter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOften;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.contact.fragment.IContactHomeFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The picker's first page: the company (the given tenant's, else the master one), the other
 * companies and the frequent contacts, built the way the contacts tab builds them.
 */
public class ContactHomeFragPresenter extends BasePresenter<IContactHomeFragment> {

    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);
    private final ContactFragPresenter contacts = new ContactFragPresenter();
    /**
     * Null or empty means no tenant filter: the master company, the other-company entry and all
     * frequent contacts are shown.
     */
    private String tenantId;
    /**
     * Starts empty, so getOtherTenantContactBeans called before the first successful fetch passes
     * an empty list.
     */
    private ArrayList<ContactMain> contactMains = new ArrayList<>();

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void getMainContactList() {
        apiService.getContactMainListV2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContactMainList,
                        e -> getView().onMainContactList(false, null, getError(e)[1]));
    }

    private void onContactMainList(ArrayList<ContactMain> mains) {
        // Stored before building because getCompany reads the field rather than the parameter.
        contactMains = mains;
        ArrayList<ContactBean> beans = new ArrayList<>();
        // Null when tenantId matches no known company; then no company entry is added.
        ContactCompany company = getCompany();
        if (company != null) {
            ContactBean bean = new ContactBean();
            bean.setType(1);
            bean.setContactCompany(company);
            beans.add(bean);
        }
        // The other-company entry appears only when no tenant is fixed and at least one other
        // tenant exists.
        if (StringUtils.isEmpty(tenantId) && !contacts.getOtherTenants(mains).isEmpty()) {
            beans.add(divider());
            ContactOther other = new ContactOther();
            other.setCode(ContactOther.CODE.CODE_OTHER_TENANT);
            other.setTitle(Utils.getString(R.string.base_other_company));
            other.setResIcon(R.drawable.base_icon_other_company);
            ContactBean bean = new ContactBean();
            bean.setType(0);
            bean.setContactOther(other);
            beans.add(bean);
        }
        List<OftenContact> often = new ArrayList<>();
        for (OftenContact oftenContact : contacts.getOftenContacts()) {
            // With tenantId "T1", only frequent contacts whose tenant is "T1" are kept; with no
            // tenant, all are kept.
            if (StringUtils.isEmpty(tenantId) || tenantId.equals(oftenContact.getTenantId())) {
                often.add(oftenContact);
            }
        }
        if (!often.isEmpty()) {
            // Dividers go only before the second and third sections, never before the company
            // entry.
            beans.add(divider());
            ContactOften contactOften = new ContactOften();
            contactOften.setTitle(Utils.getString(R.string.base_often_contact));
            contactOften.setResId(R.drawable.catl_icon_often_contact);
            contactOften.setOftenContacts(often);
            ContactBean bean = new ContactBean();
            bean.setType(2);
            bean.setContactOften(contactOften);
            beans.add(bean);
        }
        // Success is reported even when beans ends up empty.
        getView().onMainContactList(true, beans, null);
    }

    private ContactCompany getCompany() {
        ContactCompany master = contacts.getContactCompany(contactMains);
        // The master company is used when no tenant is set or the tenant is the master's own
        // organisation. Otherwise the other tenants are searched; tenant "T2" returns the type 1
        // entry whose organisation id is "T2".
        if (StringUtils.isEmpty(tenantId) || (master != null && tenantId.equals(master.getOrganizationId()))) {
            return master;
        }
        for (ContactBean bean : contacts.getOtherTenantContactBeans(contactMains)) {
            if (bean.getType() == 1 && tenantId.equals(bean.getContactCompany().getOrganizationId())) {
                return bean.getContactCompany();
            }
        }
        return null;
    }

    /**
     * A divider is a type 3 bean with no content.
     */
    private static ContactBean divider() {
        ContactBean bean = new ContactBean();
        bean.setType(3);
        return bean;
    }

    /**
     * Reflects the last successful fetch only.
     */
    public ArrayList<ContactBean> getOtherTenantContactBeans() {
        return contacts.getOtherTenantContactBeans(contactMains);
    }
}
