/*
 * Callbacks a presenter uses to report loading, binding and unbinding of third-party account info,
 * with a success method and an error-message method for each.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IBindThirdPartFragment extends IBaseFragment {

    void onThirdPartInfos(ArrayList<BindThirdPartInfo> bindThirdPartInfos);

    void onThirdPartError(String message);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String message);

    void onUnBindSuccess();

    void onUnBindError(String message);
}
