/*
 * Loads one unit of an organisation off the main thread and hands the result to the view on the
 * main thread.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.contact.fragment.IContactListFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContactListFragPresenter extends BasePresenter<IContactListFragment> {

    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getUnitInfo(String orgId, String unitId) {
        // A response flagged failed still reaches the view with success false and its own message.
        // A thrown error passes a null unitInfo.
        apiService.getUnitsInfoOrg(orgId, unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> getView().onUnitInfo(!info.isFailed(), info, info.getMessage()),
                        e -> getView().onUnitInfo(false, null, getError(e)[1]));
    }
}
