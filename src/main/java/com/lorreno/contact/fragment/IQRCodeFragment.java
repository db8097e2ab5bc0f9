/*
 * Single callback delivering a loaded QRCode, or a failure message, to a fragment.
 */
package com.lorreno.contact.fragment;

import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.fragment.IBaseFragment;

public interface IQRCodeFragment extends IBaseFragment {

    void onQRCode(boolean success, QRCode qrCode, String message);
}
