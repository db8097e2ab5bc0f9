package com.zennomex.baselibrary.activity;

import com.zennomex.baselibrary.utils.Utils;

import okhttp3.ResponseBody;

public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Null once the screen is gone, so callbacks arriving late check it first.
     */
    public V getView() {
        return view;
    }

    public void detachView() {
        view = null;
    }

    public String[] getError(Throwable e) {
        return Utils.getError(e);
    }

    public String[] getError(ResponseBody body) {
        return Utils.getError(body);
    }
}
