/*
 * Shows a dialog with four input boxes for an image captcha and passes the joined input plus the
 * server's captcha key to an OnClickListener. The type given to the constructor picks which
 * presenter fetches the key. show and each tap on the image call refreshCode, which clears the
 * boxes and asks the presenter for a new key. The presenter answers through onCaptchaKey, which
 * stores captchaKey and loads the image for that key. dismiss detaches the presenter so that
 * pending requests are dropped.
 */
package com.zennomex.baselibrary.widget.imagecode;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 * Description: 验证码弹窗
 */
public class ImageCodeDialog extends Dialog implements IImageCodeDialog {
    private Context mContext;
    /**
     * Constructor type values: TYPE_LOGIN makes init create ImageDialogPresenter, and
     * TYPE_PHONE_CODE makes it create ImageCodeResetPresenter.
     */
    public final static int TYPE_LOGIN = 0;
    public final static int TYPE_PHONE_CODE = 1;
    private int mType;
    private OnClickListener mOnClickListener;

    private IImageDialogPresenter mPresenter;

    private ImageView mImageCode;
    private EditText mEditCode0, mEditCode1, mEditCode2, mEditCode3;
    /**
     * Key of the captcha currently shown. Only a successful onCaptchaKey sets it, and a failed
     * refresh leaves the earlier key in place, so onOKClick still sends that key.
     */
    private String captchaKey;

    /**
     * 创建弹窗
     */
    public static ImageCodeDialog newInstance(Context context, int type) {
        ImageCodeDialog dialog = new ImageCodeDialog(context, type);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * The content view must be set before init, because init finds every child view with
     * findViewById.
     */
    public ImageCodeDialog(Context context, int type) {
        super(context, R.style.Dialog_No_Border);
        mType = type;
        mContext = context;
        setContentView(R.layout.base_login_img_code);
        init();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private void init() {
        mImageCode = findViewById(R.id.iv_image);
        mEditCode0 = findViewById(R.id.edt_code0);
        /** 关闭*/
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        /** 点击获取新验证码 */
        mImageCode.setOnClickListener((View v) -> refreshCode());
        /** 输入验证码 */
        mEditCode0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Focus moves to the next box once this one holds text. The empty check keeps the
                // clearing done by refreshCode from moving focus away from the first box.
                if (!StringUtils.isEmpty(editable.toString())) {
                    mEditCode1.requestFocus();
                }
            }
        });
        mEditCode1 = findViewById(R.id.edt_code1);
        mEditCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isEmpty(editable.toString())) {
                    mEditCode2.requestFocus();
                }
            }
        });
        mEditCode2 = findViewById(R.id.edt_code2);
        mEditCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils.isEmpty(editable.toString())) {
                    mEditCode3.requestFocus();
                }
            }
        });
        // The last box has no watcher, so focus stays there after it is filled.
        mEditCode3 = findViewById(R.id.edt_code3);

        /** 申请Presenter */
        if (mType == TYPE_LOGIN) {
            // Each presenter keeps this dialog as its view and reports back through onCaptchaKey.
            mPresenter = new ImageDialogPresenter(this);
        } else if (mType == TYPE_PHONE_CODE) {
            mPresenter = new ImageCodeResetPresenter(this);
        }

        findViewById(R.id.tv_ok).setOnClickListener(this::onOKClick);
    }

    private void onOKClick(View view) {
        hideInput();
        // The four boxes are joined in order, so partly filled input still passes: boxes "a", "",
        // "c", "d" give "acd".
        String input = mEditCode0.getText().toString()
                + mEditCode1.getText().toString()
                + mEditCode2.getText().toString()
                + mEditCode3.getText().toString();
        // The listener runs only when some text was typed and a key has arrived. The dialog stays
        // open in every case, so closing it is up to the caller.
        if (mOnClickListener != null && !StringUtils.isEmpty(input) && !StringUtils.isEmpty(captchaKey)) {
            mOnClickListener.onData(input, captchaKey);
        }
    }

    /**
     * 图片验证码captchaKey回调
     *
     * @param success        是否成功
     * @param captcha        验证码信息
     * @param failureMessage 失败说明
     */
    @Override
    public void onCaptchaKey(boolean success, Captcha captcha, String failureMessage) {
        if (success) {
            // The same key is stored and used to build the image address through the presenter, so
            // the picture shown matches the key that will be submitted. On failure the message is
            // shown in a short toast.
            captchaKey = captcha.getCaptchaKey();
            ImageLoadUtils.loadImage(mImageCode, mPresenter.getImgCodeURL(captcha.getCaptchaKey()), 0);
        } else {
            Toast.makeText(mContext, failureMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        // The dialog is shown first so that refreshCode and showInput work on a visible window;
        // every show fetches a fresh captcha.
        super.show();
        refreshCode();
        showInput(mEditCode0);
    }

    private void showInput(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard is posted to the field's queue with a 300 ms delay, so it runs
        // after show has returned rather than at once. A null manager is skipped.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) {
                    imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);

    }

    /** 刷新验证码 */
    public void refreshCode() {
        // All boxes are cleared before the new key is requested, so old input is not sent with the
        // next key.
        mEditCode0.requestFocus();
        mEditCode0.setText("");
        mEditCode1.setText("");
        mEditCode2.setText("");
        mEditCode3.setText("");
        showInput(mEditCode0);
        mPresenter.getCaptchaKey();
    }

    @Override
    public void dismiss() {
        // Clearing the presenter's subscriptions stops a pending response from calling
        // onCaptchaKey on a dismissed dialog; the null check covers an unset mPresenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        hideInput();
        super.dismiss();
    }

    private void hideInput() {
        //隐藏输入法
        InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow() != null) {
            // peekDecorView returns null when the window has no decor view yet, and in that case
            // nothing is hidden.
            View view = getWindow().peekDecorView();
            if (view != null && systemService != null) {
                systemService.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Receives the joined input together with the captcha key it was typed against.
     */
    public interface OnClickListener {
        /** 输入结果 */
        void onData(String input, String captchaKey);
    }

}
