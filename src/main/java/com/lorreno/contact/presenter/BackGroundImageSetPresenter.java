/*
 * Stores and reads a per-user background choice in SharedPreferences, and fetches the business
 * card list for the view. The preference file name is the stored user id followed by
 * "bg_resource", so each signed-in user keeps a separate choice. A choice is either a drawable
 * resource id or a URL. Saving one resets the other to its unset value, -1 or the empty string, so
 * readers can tell which kind is active.
 */
package com.lorreno.contact.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorreno.contact.activity.IBackGroundImageSetActivity;
import com.lorreno.contact.net.ApiService;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BackGroundImageSetPresenter extends BasePresenter<IBackGroundImageSetActivity> {
    private Context mContext;
    /**
     * Created once per presenter from the shared RetrofitClient instance.
     */
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public BackGroundImageSetPresenter(Context context) {
        mContext = context;
    }

    /**
     * Returns the empty string when no URL was saved, or when a drawable was saved last.
     */
    public String getBgResultUrl() {
        SharedPreferences sharedPref = mContext.getSharedPreferences(getUserId()+
                        "bg_resource",
                        Context.MODE_PRIVATE);
        return sharedPref.getString("bg_url", "");
    }
    /**
     * -1 means no drawable is chosen, either because nothing was saved or because a URL was saved
     * last.
     */
    public int getBgResultDrawable() {
        SharedPreferences sharedPref = mContext.getSharedPreferences(getUserId()+
                        "bg_resource",
                Context.MODE_PRIVATE);
        return sharedPref.getInt("bg_drawable", -1);
    }
    /**
     * With no stored id, the file name becomes plain "bg_resource".
     */
    private String getUserId() {
        return SPConfig.getString("sp_userid", "");
    }
    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a read
     * right after this in the same process already sees the new value.
     */
    public void saveBgResultDrawable(int drawable) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(getUserId()+"bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("bg_drawable", drawable);
        editor.putString("bg_url", "");
        editor.apply();
    }

    public void saveBgResultUrl(String url) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(getUserId()+"bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("bg_drawable", -1);
        editor.putString("bg_url", url);
        editor.apply();
    }
    /**
     * Fetches on the io scheduler and delivers on the main thread, where onNext hands the whole
     * list to the view.
     */
    public void getAllCards() {
        apiService.getBussinessCard().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<BusinessCards>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ArrayList<BusinessCards> bussinessCards) {
                        getView().onGetedAllCards(bussinessCards);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
