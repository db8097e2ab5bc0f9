package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

import okhttp3.ResponseBody;

public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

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

    public void Toast(String msg) {
        android.widget.Toast.makeText(Hippius.getApplicationContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
