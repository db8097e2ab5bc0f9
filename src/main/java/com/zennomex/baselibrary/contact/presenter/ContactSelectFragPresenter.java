/*
 * Gathers the employees of the picked units, sub-units included, and delivers them as one list.
 * Each unit is fetched, then its child units are fetched recursively under the same organisation.
 * concatMap keeps requests one at a time and keeps the order: a unit's own employees come before
 * its children's, depth first. Any failed response or network error stops the whole gather and
 * reports failure with no partial list.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.fragment.IContactSelectFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactSelectFragPresenter extends BasePresenter<IContactSelectFragment> {

    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * The members of the picked units, sub-units included; unitOrgs maps each unit to its
     * organisation.
     */
    public void getUnitMembers(Map<String, String> unitOrgs) {
        // Units are walked in the map's iteration order. Employees found in several units are kept
        // each time, since nothing removes duplicates.
        Observable.fromIterable(new ArrayList<>(unitOrgs.entrySet()))
                .concatMap(unit -> members(unit.getValue(), unit.getKey()))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getView().onSelectedUsers(true, new ArrayList<>(list), null),
                        e -> getView().onSelectedUsers(false, null, getError(e)[1]));
    }

    private Observable<UnitInfo.Employee> members(String orgId, String unitId) {
        return apiService.getUnitsInfoOrg(orgId, unitId).concatMap(info -> {
            if (info.isFailed()) {
                // A failed response is turned into an error, so the gather stops and getError
                // supplies the message.
                return Observable.error(new IllegalStateException(info.getMessage()));
            }
            Observable<UnitInfo.Employee> own = Observable.fromIterable(
                    info.getEmployeeList() == null ? Collections.emptyList() : info.getEmployeeList());
            if (info.getChildUnits() == null) {
                return own;
            }
            // Child units inherit orgId, and each child's own tree is finished before the next
            // child starts.
            return own.concatWith(Observable.fromIterable(info.getChildUnits())
                    .concatMap(child -> members(orgId, child.getUnitId())));
        });
    }
}
