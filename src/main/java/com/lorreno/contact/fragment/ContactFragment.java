/*
 * Shows the contacts page as an expandable list built from the main-tenant contact list the
 * presenter loads. The presenter calls onMainContactList, which refills contactBeans in order:
 * shortcut rows of type 0 (my group, other tenants), the company row of type 1 with its units as
 * children, and the frequent-contacts row of type 2. Rows of type 3 get only a type and no data,
 * and each group is then expanded. The first load waits until the page first becomes visible;
 * later loads come from pull-to-refresh and from MasterTenantUpdateEvent on the RxBus. Frequent
 * contacts are re-read from the presenter each time the page is shown and after a deletion through
 * the long-press dialog.
 */
package com.lorreno.contact.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.activity.CatlEmployeeActivity;
import com.lorreno.contact.activity.ContactActivity;
import com.lorreno.contact.activity.ContactSearchActivity;
import com.lorreno.contact.activity.OtherTenantContactActivity;
import com.lorreno.contact.adapter.ContactAdapter;
import com.lorreno.contact.presenter.ContactFragPresenter;
import com.lorreno.contact.util.VibrateUtils;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOften;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.DaoSession;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/contact/contactfragment")
public class ContactFragment extends BaseFragment<ContactFragPresenter, IContactFragment> implements IContactFragment {

    private static final String TAG = "ContactFragment";

    @BindView(R2.id.catl_empty_view)
    EmptyView emptyView;
    @BindView(R2.id.catl_lsv_contact)
    ExpandableListView lsvContact;
    @BindView(R2.id.catl_srl_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.catl_v_bottom_border)
    View vBottomBorder;

    //联系人列表数据集合
    private ArrayList<ContactBean> contactBeans = new ArrayList<>();
    /**
     * Created in init over the contactBeans list itself, so that list is cleared and refilled in
     * place and never reassigned; notifyDataSetChanged is then enough to redraw.
     */
    private ContactAdapter contactFragmentAdapter;
    /**
     * Set in init and used here only to delete frequent contacts by key.
     */
    private DaoSession mDaoSession;
    /**
     * Holds the RxBus subscription made in init so onDestroy can drop it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    //主租户用户信息
    private ArrayList<ContactMain> contactMains;
    /**
     * Set on the first onResume and never reset, so the vibration in setUserVisibleHint only fires
     * for visibility changes after the fragment has resumed once.
     */
    private boolean hasResume = false;
    /**
     * Makes the first visibility change, and only that one, start the contact list load.
     */
    private boolean isFirst = true;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    /**
     * Each time the page becomes visible after a resume the device vibrates; the first time it
     * becomes visible the list load starts, and its result comes back through onMainContactList.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && hasResume) {
            VibrateUtils.getInstance().vibrate(getActivity());
        }
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            getPresenter().getMainContactList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasResume = true;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        init();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * The adapter is bound before any data arrives; rows appear later through
     * notifyDataSetChanged. The RxBus handler runs on the main thread because it leads to view
     * updates.
     */
    private void init() {
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        // Removes the default expand arrow from group rows.
        lsvContact.setGroupIndicator(null);
        contactFragmentAdapter = new ContactAdapter(getContext(), contactBeans);
        lsvContact.setAdapter(contactFragmentAdapter);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        lsvContact.setOnGroupClickListener(onGroupClickListener);
        lsvContact.setOnChildClickListener(onChildClickListener);
        lsvContact.setOnItemLongClickListener(onItemLongClickListener);
        compositeDisposable.add(RxBus.get().register(MasterTenantUpdateEvent.class, AndroidSchedulers.mainThread(), this::onMasterTenantChanged));
    }

    /**
     * Any master-tenant change reloads the whole list, the same as a pull-to-refresh.
     */
    private void onMasterTenantChanged(MasterTenantUpdateEvent event) {
        getPresenter().getMainContactList();
    }

    /**
     * Type 0 rows open a page chosen by their code: other tenants go to OtherTenantContactActivity
     * with beans built from the contactMains of the last successful load, and my group goes to the
     * ARouter path. A type 2 row updates the bottom border before the list toggles it. Returning
     * false lets ExpandableListView still expand or collapse the group, so
     * updateBottomBorderVisible sees the state from before the click.
     */
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (contactFragmentAdapter.getGroupType(groupPosition) == 0) {
                ContactOther contactOther = contactBeans.get(groupPosition).getContactOther();
                if (contactOther.getCode() == ContactOther.CODE.CODE_OTHER_TENANT) {
                    OtherTenantContactActivity.startActivity(getActivity(), getPresenter().getOtherTenantContactBeans(contactMains));
                } else if (contactOther.getCode() == ContactOther.CODE.CODE_MY_GROUP) {
                    ARouter.getInstance().build("/him/mygroup").navigation();
                }
            } else if (contactFragmentAdapter.getGroupType(groupPosition) == 2) {
                updateBottomBorderVisible(groupPosition, true);
            }
            return false;
        }
    };

    /**
     * Type 1 children open ContactActivity for the company's organization and the unit at
     * childPosition. Type 2 children open the employee page, except the placeholder whose owner id
     * is "empty", which does nothing.
     */
    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (contactFragmentAdapter.getGroupType(groupPosition) == 1) {
                ContactCompany contactCompany = contactBeans.get(groupPosition).getContactCompany();
                ContactActivity.startActivity(getActivity(),
                        contactCompany.getOrganizationId(),
                        contactCompany.getUnits().get(childPosition).getDeptId());
            } else if (contactFragmentAdapter.getGroupType(groupPosition) == 2) {
                OftenContact oftenContact = contactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
                if ("empty".equals(oftenContact.getOwnerId())) {
                    return false;
                }
                CatlEmployeeActivity.startActivity(getActivity(), oftenContact.getUserId(), oftenContact.getTenantId(), oftenContact.getEmployeeId(), oftenContact.getNickName(),false);
            }
            return false;
        }
    };

    /**
     * The long-pressed row is found again from the view's position inside the list and unpacked
     * into group and child indexes. Group rows give child -1 and are ignored. Only real frequent
     * contacts in a type 2 group open the dialog. Returning true consumes the long press in every
     * case.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            int pos = lsvContact.pointToPosition((int) view.getX(), (int) view.getY());
            if (pos != -1) {
                long packPos = lsvContact.getExpandableListPosition(pos);
                int childPosition = ExpandableListView.getPackedPositionChild(packPos);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packPos);
                if (childPosition != -1 && contactBeans.get(groupPosition).getType() == 2) {
                    OftenContact oftenContact = contactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
                    System.out.println("ss=" + oftenContact + " " + contactBeans.get(groupPosition).getContactOften().getOftenContacts().size());
                    if (!"empty".equals(oftenContact.getOwnerId())) {
                        showOptionsDialog(oftenContact);
                    }
                }
            }
            return true;
        }
    };

    /**
     * The dialog has one option, delete, so any option clicked deletes the contact and then
     * rebuilds the frequent group from storage.
     */
    private void showOptionsDialog(OftenContact oftenContact) {
        String[] operations = new String[]{Utils.getString(R.string.base_delete)};
        OptionsPopupDialog.newInstance(getContext(), operations)
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        removeOftenContact(oftenContact);
                        makeOftenContacts();
                    }
                })
                .show();
    }

    /**
     * Deletes by the row's id key; a null contact is ignored.
     */
    private void removeOftenContact(OftenContact oftenContact) {
        if (oftenContact != null) {
            mDaoSession.getOftenContactDao().deleteByKey(oftenContact.getId());
        }
    }

    /**
     * On failure the toast shows the message and the old rows stay. Rows go in a fixed order. For
     * example, with IM enabled, two main contacts, a company, no other tenants and a frequent list
     * present, the result is [0 my group, 3, 1 company, 3, 2 frequent], five groups in all. The
     * refresh spinner stops on both outcomes.
     */
    @Override
    public void onMainContactList(boolean success, ArrayList<ContactMain> contactMains, String message) {
        refreshLayout.setRefreshing(false);
        if (!success) {
            Toast(message);
            return;
        }
        contactBeans.clear();

        if (Constants.IM_ENABLE) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_MY_GROUP);
            contactOther.setTitle(Utils.getString(R.string.base_my_group));
            contactOther.setResIcon(R.drawable.contact_icon_mygroup);
            contactBean.setContactOther(contactOther);
            contactBeans.add(contactBean);
            if (contactMains != null && contactMains.size() > 0) {
                contactBean = new ContactBean();
                contactBean.setType(3);
                contactBeans.add(contactBean);
            }
        }

        // Must be stored before addContactOften runs, because that method checks this field and
        // not the parameter; the group click listener also reads it.
        this.contactMains = contactMains;

        ContactCompany contactCompany = getPresenter().getContactCompany(contactMains);
        if (contactCompany != null) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(1);
            contactBean.setContactCompany(contactCompany);
            contactBeans.add(contactBean);
        }

        //如果有其他租户显示其他租户图标
        if (getPresenter().getOtherTenants(contactMains).size() > 0) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(3);
            contactBeans.add(contactBean);
            contactBean = new ContactBean();
            contactBean.setType(0);
            ContactOther contactOther = new ContactOther();
            contactOther.setCode(ContactOther.CODE.CODE_OTHER_TENANT);
            contactOther.setResIcon(R.drawable.base_icon_other_company);
            contactOther.setTitle(Utils.getString(R.string.base_other_company));
            contactBean.setContactOther(contactOther);
            contactBeans.add(contactBean);
        }

        List<OftenContact> oftenContacts = getPresenter().getOftenContacts();
        // A null list from the presenter leaves out the frequent group entirely.
        if (oftenContacts != null) {
            addContactOften(oftenContacts);
        }

        contactFragmentAdapter.notifyDataSetChanged();
        // Expands every group, working from the last to the first, with animation.
        for (int i = contactBeans.size() - 1; i >= 0; i--) {
            lsvContact.expandGroup(i, true);
        }
        // The empty view shows only when no row at all was added.
        emptyView.setVisibility(contactBeans.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R2.id.catl_rlt_search)
    void onSearchClick() {
        ContactSearchActivity.startActivity(getActivity());
    }

    /**
     * Adds nothing when there are no main contacts. Otherwise it appends a type 3 row and then the
     * frequent group. An empty list gets one placeholder whose owner id is "empty"; the click
     * handlers skip it and updateBottomBorderVisible detects it. The list passed in is changed in
     * place.
     */
    private void addContactOften(List<OftenContact> oftenContacts) {
        if (contactMains == null || contactMains.size() == 0) {
            return;
        }
        ContactBean contactBean = new ContactBean();
        contactBean.setType(3);
        contactBeans.add(contactBean);
        contactBean = new ContactBean();
        contactBean.setType(2);
        ContactOften contactOften = new ContactOften();
        contactOften.setResId(R.drawable.catl_icon_often_contact);
        contactOften.setTitle(Utils.getString(R.string.base_often_contact));
        // placeholder entry marking an empty frequent-contact group
        if (oftenContacts.size() == 0) {
            OftenContact oftenEmpty = new OftenContact();
            oftenEmpty.setOwnerId("empty");
            oftenContacts.add(oftenEmpty);
        }
        contactOften.setOftenContacts(oftenContacts);
        contactBean.setContactOften(contactOften);
        contactBeans.add(contactBean);
    }

    /**
     * Runs each time the page is shown, so frequent contacts changed elsewhere appear without a
     * full reload.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        makeOftenContacts();
    }

    /**
     * Relies on the frequent group being the last row. If it is, only its contact list is
     * replaced, with a placeholder when empty. Otherwise addContactOften tries to append it, which
     * adds nothing when there are no main contacts, and the last index is read again. The border
     * is updated only when the last row ends up as type 2.
     */
    private void makeOftenContacts() {
        List<OftenContact> oftenContacts = getPresenter().getOftenContacts();
        if (oftenContacts != null && contactBeans.size() > 0) {
            int position = contactBeans.size() - 1;
            ContactBean contactBean = contactBeans.get(position);
            if (contactBean.getType() == 2) {
                if (oftenContacts.size() == 0) {
                    OftenContact oftenEmpty = new OftenContact();
                    oftenEmpty.setOwnerId("empty");
                    oftenContacts.add(oftenEmpty);
                }
                contactBean.getContactOften().setOftenContacts(oftenContacts);
            } else {
                addContactOften(oftenContacts);
                position = contactBeans.size() - 1;
            }
            if (contactBeans.get(position).getType() == 2) {
                updateBottomBorderVisible(position, false);
            }
        }
        contactFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * positionChanged is true when isClick differs from the current expanded state. The border is
     * hidden and the second background used only when that holds and the group has just the
     * "empty" placeholder. Example: when an empty group is expanded and the page is shown (isClick
     * false), the state has changed, so the border is hidden. When the user then taps it (isClick
     * true, still expanded), nothing has changed, so the border shows with the main background.
     * The row at position must be a type 2 row.
     */
    private void updateBottomBorderVisible(int position, boolean isClick) {
        boolean isExpend = lsvContact.isGroupExpanded(position);
        boolean positionChanged = isClick != isExpend ? true : false;
        List<OftenContact> oftenContacts = contactBeans.get(position).getContactOften().getOftenContacts();
        boolean isNoneOften = oftenContacts.size() == 1 && "empty".equals(oftenContacts.get(0).getOwnerId()) ? true : false;
        vBottomBorder.setVisibility(positionChanged && isNoneOften ? View.GONE : View.VISIBLE);
        getRootView().setBackgroundColor(positionChanged && isNoneOften ? Utils.getColorAttr(getContext(), R.attr.second_bg_color, false) : Utils.getColorAttr(getContext(), R.attr.main_bg_color, false));
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_contact;
    }

    @Override
    protected IContactFragment createView() {
        return this;
    }

    @Override
    protected ContactFragPresenter createPresenter() {
        return new ContactFragPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscription so master-tenant events no longer reach this fragment.
        compositeDisposable.clear();
    }

    /**
     * Bound to pull-to-refresh in init; the spinner is stopped in onMainContactList.
     */
    void onRefresh() {
        getPresenter().getMainContactList();
    }
}
