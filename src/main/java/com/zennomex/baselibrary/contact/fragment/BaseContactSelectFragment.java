/*
 * Sends each selection query and change of a picker page to the one ContactSelectFragment that
 * holds the selection, and each helper here delegates to it. getSelectFragment looks first at the
 * page itself, then up its chain of parent fragments, then at the page below it on the stack. When
 * none is found, queries report not picked and changes do nothing, so a page shown outside the
 * picker still renders.
 */
package com.zennomex.baselibrary.contact.fragment;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

/**
 * A page of the colleague picker. The selection lives in the picker's ContactSelectFragment: the
 * pages inside it reach it as their parent, the pages started over it as the page below.
 */
public abstract class BaseContactSelectFragment<P extends BasePresenter, V extends IBaseFragment>
        extends BaseFragment<P, V> implements IBaseSelectFragment {

    /**
     * Order matters: a page nested in the picker's child manager has it as an ancestor, while a
     * page started over the picker has no such parent and finds it only as the previous fragment.
     */
    protected ContactSelectFragment getSelectFragment() {
        if (this instanceof ContactSelectFragment) {
            return (ContactSelectFragment) this;
        }
        for (Fragment f = getParentFragment(); f != null; f = f.getParentFragment()) {
            if (f instanceof ContactSelectFragment) {
                return (ContactSelectFragment) f;
            }
        }
        return getPreFragment() instanceof ContactSelectFragment ? (ContactSelectFragment) getPreFragment() : null;
    }

    @Override
    public SelectStatus getSelectStatus(String userId, String employeeId) {
        ContactSelectFragment select = getSelectFragment();
        // With no picker, every colleague looks unpicked and pickable.
        return select == null ? SelectStatus.UN_SELECTED : select.getUserStatus(userId, employeeId);
    }

    @Override
    public boolean isUnitSelected(String unitId) {
        ContactSelectFragment select = getSelectFragment();
        return select != null && select.hasUnit(unitId);
    }

    public void selectUser(String userId, String employeeId, String employeeNum, String nickName, String imageUrl) {
        ContactSelectFragment select = getSelectFragment();
        if (select != null) {
            select.addUser(userId, employeeId, employeeNum, nickName, imageUrl);
        }
    }

    public void selectUnit(String organizationId, ContactMain.Unit unit) {
        ContactSelectFragment select = getSelectFragment();
        if (select != null) {
            select.addUnit(organizationId, unit);
        }
    }

    public void unSelectUser(String userId, String employeeId) {
        ContactSelectFragment select = getSelectFragment();
        if (select != null) {
            select.removeUser(userId, employeeId);
        }
    }

    public void unSelectUnit(String unitId) {
        ContactSelectFragment select = getSelectFragment();
        if (select != null) {
            select.removeUnit(unitId);
        }
    }
}
