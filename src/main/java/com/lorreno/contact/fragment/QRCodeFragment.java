/*
 * Shows a QR code built from a fetched payload, with an optional tip, a bottom image and up to two
 * buttons that save or share a snapshot of the code's container. newInstance puts the QRCodeInfo
 * and tenant id into the arguments. onBindView injects the provider, reads those arguments, lays
 * out the tips and buttons, then asks the presenter for the code. onQRCode is the view callback
 * that receives that code. QR rendering and image saving both run on the io scheduler and report
 * back on the main thread. Their subscriptions share one CompositeDisposable, which is cleared in
 * onDestroyView. Save and share first check storage permissions, and resume from
 * onRequestPermissionsResult once those permissions are granted.
 */
package com.lorreno.contact.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.contact.R;
import com.lorreno.contact.R2;
import com.lorreno.contact.presenter.QRCodeFragPresenter;
import com.zennomex.baselibrary.bean.QRCode;
import com.zennomex.baselibrary.bean.QRCodeInfo;
import com.zennomex.baselibrary.communication.IQRCodeProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.ShareUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class QRCodeFragment extends BaseFragment<QRCodeFragPresenter, IQRCodeFragment> implements IQRCodeFragment{

    private static final String TAG = "QRCodeFragment";
    public static final String QRCODE_INFO = "qrcode_info";
    public static final String TENANT_ID = "tenant_id";

    @BindView(R2.id.catl_ll_tip)
    LinearLayout llTip;
    @BindView(R2.id.catl_tv_tip)
    TextView tvTip;
    @BindView(R2.id.catl_iv_img_tip)
    ImageView ivImage;
    @BindView(R2.id.catl_ll_button_containers)
    LinearLayout llButtonContainers;
    @BindView(R2.id.catl_tv_btn_0)
    TextView tvBtn0;
    @BindView(R2.id.catl_tv_btn_1)
    TextView tvBtn1;
    @BindView(R2.id.catl_iv_qrcode)
    ImageView ivQRCode;
    @BindView(R2.id.catl_ll_container)
    LinearLayout llContainer;

    /**
     * Holds the rendering and saving subscriptions so they can all be cleared together when the
     * view goes away.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private QRCodeInfo mQRCodeInfo;
    private String mTenantId;
    /**
     * Set by ARouter inject in onBindView; it must be filled before onQRCode renders the bitmap.
     */
    @Autowired
    IQRCodeProvider codeProvider;


    /**
     * Use this factory: readArguments reads both keys from the arguments bundle and would fail on
     * a null bundle if the fragment were built without it.
     */
    public static QRCodeFragment newInstance(QRCodeInfo qrCodeInfo, String tenantId){
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(QRCODE_INFO, qrCodeInfo);
        bundle.putString(TENANT_ID, tenantId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: codeProvider is injected first, initView reads mQRCodeInfo set by
        // readArguments, and the request passes it on.
        ARouter.getInstance().inject(this);
        readArguments();
        initView();
        getPresenter().getQRCode(mQRCodeInfo, mTenantId);
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        mQRCodeInfo = bundle.getParcelable(QRCODE_INFO);
        mTenantId = bundle.getString(TENANT_ID);
    }

    private void initView() {
        // When StringUtils.isEmpty reports no remind message, the whole tip row is hidden.
        llTip.setVisibility(StringUtils.isEmpty(mQRCodeInfo.getRemindMessage()) ? View.GONE : View.VISIBLE);
        tvTip.setText(mQRCodeInfo.getRemindMessage());
        ivImage.setVisibility(StringUtils.isEmpty(mQRCodeInfo.getBottomImage()) ? View.GONE : View.VISIBLE);
        ImageLoadUtils.loadImage(ivImage, mQRCodeInfo.getBottomImage(), 0);

        // The button row shows only for a non-empty list; a null list hides it as well.
        if(mQRCodeInfo.getOperationButton() != null){
            llButtonContainers.setVisibility(mQRCodeInfo.getOperationButton().size() > 0 ? View.VISIBLE : View.GONE);
        }else {
            llButtonContainers.setVisibility(View.GONE);
        }

        // With one entry only tvBtn1 is used and its tag picks the action: an entry of "share"
        // gives tag "1" (share), anything else tag "0" (save). With two entries tvBtn0 saves and
        // tvBtn1 shares. Other counts leave the buttons as the layout has them.
        if(mQRCodeInfo.getOperationButton() != null && mQRCodeInfo.getOperationButton().size() == 1){
            tvBtn0.setVisibility(View.GONE);
            if(!"share".equals(mQRCodeInfo.getOperationButton().get(0))){
                tvBtn1.setText(R.string.base_save_to_local);
                tvBtn1.setTag("0");
            }else {
                tvBtn1.setText(R.string.base_share);
                tvBtn1.setTag("1");
            }
        }else if(mQRCodeInfo.getOperationButton() != null && mQRCodeInfo.getOperationButton().size() == 2){
            tvBtn0.setText(R.string.base_save_to_local);
            tvBtn1.setText(R.string.base_share);
            tvBtn1.setTag("1");
        }
    }

    @OnClick(R2.id.catl_tv_btn_0)
    void onBtn0Click(View view){
        onSaveToLocal();
    }

    @OnClick(R2.id.catl_tv_btn_1)
    void onBtn1Click(View view){
        // The tag written in initView picks the action; any other tag, including null, makes the
        // click do nothing.
        String tag = (String) view.getTag();
        if("0".equals(tag)){
            onSaveToLocal();
        }else if("1".equals(tag)){
            onShare();
        }
    }

    @Override
    public void onQRCode(boolean isSuccess, QRCode qrCode, String errorMsg) {
        // Only the success path acts; a failure leaves the QR image empty.
        if(isSuccess){
            compositeDisposable.add(Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                String payloadString;
                try {
                    // If the payload is a JSON object holding the key named by getOutParamKey,
                    // that value is encoded; any parse failure or missing key falls back to the
                    // raw payload. Example: payload {"url":"x"} with key url encodes x.
                    payloadString = new JSONObject(qrCode.getPayload()).getString(mQRCodeInfo.getOutParamKey());
                }catch (Exception e){
                    payloadString = qrCode.getPayload();
                }
                // Asks the provider for a code of size 280, off the main thread; the null third
                // argument goes to the provider unchanged.
                Bitmap bitmap = codeProvider.createQRCode(payloadString, 280, null);
                emitter.onNext(bitmap);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onQRCodeBitmap, this::onQRCodeError));

        }
    }

    private void onQRCodeBitmap(Bitmap bitmap){
        if (null != bitmap) {
            ivQRCode.setImageBitmap(bitmap);
        }
    }

    private void onQRCodeError(Throwable t){
        // Rendering errors are only logged, so the user sees no message.
        LogUtils.e(TAG, t.getMessage() + "===");
    }

    void onSaveToLocal(){
        // Request code 1 marks a save so that onRequestPermissionsResult can resume it.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImage(false);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    void onShare() {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImage(true);
        } else {
            // Request code 2 marks a share.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the action matching the request code when hasPermissions accepts the returned
        // permissions; a denial ends the flow silently.
        if(requestCode == 1 && hasPermissions(permissions)){
            saveImage(false);
        }else if(requestCode == 2 && hasPermissions(permissions)){
            saveImage(true);
        }
    }

    private void saveImage(boolean isShare){
        Disposable disposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Snapshots the llContainer view to a jpg; the millisecond timestamp keeps each save
            // under its own name.
            String path = FileUtils.viewSaveToImage(llContainer, "qrcode_" + System.currentTimeMillis() + ".jpg");
            emitter.onNext(path);
            }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onImageSave(path, isShare), this::onImageError);
        // Kept in the shared container so onDestroyView stops delivery to a destroyed view.
        compositeDisposable.add(disposable);
    }

    private void onImageSave(String path, boolean isShare){
        if(!isShare){
            // A save shows the path in a formatted toast, while a share hands the file to
            // ShareUtil.
            Toast(String.format(Utils.getString("him_save_picture_at", getContext()), path));
        }else {
            ShareUtil.shareLocalImage(getActivity(), path);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so that a share flow started from onImageSave can
        // finish.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    private void onImageError(Throwable t){
        // Save failures surface as a toast of the exception message.
        Toast(t.getMessage());
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_qrcode;
    }

    @Override
    protected QRCodeFragPresenter createPresenter() {
        return new QRCodeFragPresenter();
    }

    @Override
    protected IQRCodeFragment createView() {
        return this;
    }

    @Override
    public void onDestroyView() {
        // clear rather than dispose leaves the container usable if the view is created again for
        // this fragment.
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
