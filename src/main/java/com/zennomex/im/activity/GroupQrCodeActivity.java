/*
 * Shows a group's avatar, name and member count, and draws a join QR code that is built off the
 * main thread from the group id formatted into the config_scheme_group_join string. The save and
 * share buttons first check both storage permissions; if either is missing they request them with
 * code 1 or 2, and onRequestPermissionsResult resumes the action after a grant. saveImage renders
 * the rltQRCode layout to a JPEG on an io thread. onImageSave then either toasts the saved path or
 * wraps the file in an HImageMessage and opens MsgResendActivity. Both background jobs go into
 * compositeDisposable, which onDestroy clears.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dynatrace.android.callback.Callback;
import com.google.zxing.client.android.QRCodeUtil;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.message.HImageMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class GroupQrCodeActivity extends BaseActivity {

    /**
     * Key for the parcelable IMGroupInfo extra; startActivity writes it and readIntent reads it
     * back.
     */
    private static final String EXTRA_GROUP_INFO = "extra_group_info";

    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.iv_qr_code)
    ImageView ivQRCode;
    @BindView(R2.id.rlt_qr_code)
    RelativeLayout rltQRCode;

    /**
     * Created in the constructor, so it exists before any subscription is added; it holds the QR
     * and save jobs so onDestroy can dispose them together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Filled by readIntent in onBindView; init dereferences it with no null check, so callers must
     * launch through startActivity with a non-null group.
     */
    private IMGroupInfo imGroupInfo;

    /**
     * The caller receives the result under its own requestCode; the group info travels as a
     * parcelable extra.
     */
    public static void startActivity(Activity context, IMGroupInfo imGroupInfo, int requestCode) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, imGroupInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public GroupQrCodeActivity() {
        super();
        compositeDisposable = new CompositeDisposable();

    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_qr_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Order matters: init reads imGroupInfo, which readIntent must fill first.
        readIntent(getIntent());
        init();
    }

    private void init() {
        ImageLoadUtils.loadImage(ivImage, imGroupInfo.getAvatar(), "hipsmsg", R.drawable.base_default_icon);
        tvName.setText(imGroupInfo.getName());
        tvNum.setText(String.format(Utils.getString(R.string.him_total_num_members), imGroupInfo.getCount()));

        // The bitmap is built on the io scheduler and delivered on the main thread, where onQRCode
        // sets it on ivQRCode.
        Disposable subscribe = Observable
                .create((ObservableOnSubscribe<Bitmap>) emitter -> {
                    String qrHint = String.format(Utils.getString(R.string.config_scheme_group_join), imGroupInfo.getId());
                    // 280 is the size argument handed to QRCodeUtil.createQRCode; the third
                    // argument is null.
                    Bitmap bitmap = QRCodeUtil.createQRCode(qrHint, 280, null);
                    emitter.onNext(bitmap);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onQRCode
                        , this::onQRCodeError);

        // Kept so onDestroy can dispose the job if generation is still running.
        compositeDisposable.add(subscribe);
    }

    /**
     * Both WRITE and READ storage must be held; otherwise they are requested with code 1, which
     * onRequestPermissionsResult maps back to a plain save.
     */
    @OnClick({R2.id.tv_save_to_local})
    void onSaveToLocal(View view) {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImage(false);
        } else {
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * Same check as saving, but with request code 2, so after a grant the image is saved and then
     * shared.
     */
    @OnClick({R2.id.tv_share})
    void onShareClick(View view) {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImage(true);
        } else {
            requestPermissions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass sees the result first; each branch then re-checks the requested
        // permissions, so a denial or any other request code triggers no save.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request code 1 saves locally, 2 saves and shares
        if (requestCode == 1 && hasPermissions(permissions)) {
            saveImage(false);
        } else if (requestCode == 2 && hasPermissions(permissions)) {
            saveImage(true);
        }
    }

    /**
     * toShare is captured by the lambda and passed on to onImageSave. The millisecond timestamp
     * gives each save its own file name, unless two saves start in the same millisecond.
     */
    private void saveImage(boolean toShare) {
        Disposable subscribe = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String fileName = "group_qrcode_" + System.currentTimeMillis() + ".jpg";
            String path = FileUtils.viewSaveToImage(rltQRCode, fileName);
            emitter.onNext(path);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onImageSave(path, toShare)
                        , this::onImageError);
        compositeDisposable.add(subscribe);
    }

    /**
     * path is the value returned by FileUtils.viewSaveToImage; for sharing, both the local and the
     * thumbnail URI point at that same file.
     */
    private void onImageSave(String path, boolean isShare) {
        if (!isShare) {
            Toast(String.format(Utils.getString(R.string.him_save_picture_at), path));
        } else {
            HImageMessage imageMessage = new HImageMessage();
            imageMessage.setLocalUri(Uri.fromFile(new File(path)));
            imageMessage.setThumbUri(Uri.fromFile(new File(path)));
            MsgResendActivity.startActivity(this, imageMessage);
        }
    }

    /**
     * Save failures surface as a toast of the throwable's message.
     */
    private void onImageError(Throwable throwable) {
        Toast(throwable.getMessage());
    }

    private void onQRCode(Bitmap bitmap) {
        ivQRCode.setImageBitmap(bitmap);
    }

    /**
     * QR failures are only printed; ivQRCode keeps whatever it showed before.
     */
    private void onQRCodeError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * This screen uses no presenter and no view interface.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void readIntent(Intent intent) {
        imGroupInfo = intent.getParcelableExtra(EXTRA_GROUP_INFO);
    }

    /**
     * Callback is notified first, then pending jobs are cleared before super.onDestroy, so
     * onQRCode and onImageSave cannot fire afterwards.
     */
    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to Callback before delegating to super.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
    }
}
