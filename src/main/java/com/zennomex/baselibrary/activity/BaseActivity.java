/*
 * Drives the screen start for subclasses: it sets the theme, injects router extras, creates the
 * presenter and attaches the view, sets the layout, binds the views, then calls onBindView.
 * onDestroy undoes this: it closes the loading dialog, detaches the presenter and unbinds the
 * views. The rest are small helpers that screens share, such as a lazily created loading dialog,
 * permission checks and hiding the keyboard.
 */
package com.zennomex.baselibrary.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.widget.CatlProgressDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of every screen: lays out setLayout(), binds the views, hands the presenter its view and
 * then calls onBindView.
 */
public abstract class BaseActivity<P extends BasePresenter, V extends IBaseActivity> extends SupportActivity {

    private P presenter;
    private Unbinder unbinder;
    private CatlProgressDialog loadingDialog;

    protected abstract P createPresenter();

    /**
     * The view the presenter reports to: this screen when it is one.
     */
    @SuppressWarnings("unchecked")
    protected V createView() {
        // Screens that do not implement IBaseActivity get null, and then no view is attached.
        return this instanceof IBaseActivity ? (V) this : null;
    }

    /**
     * A layout id, a View, or null for a screen without content.
     */
    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected int setStatusBarView() {
        return 0;
    }

    protected void initImmersionBar() {
    }

    /**
     * 0 keeps the theme from the manifest.
     */
    protected int getThemeStyle() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and before any view is inflated, or it has no
        // effect.
        if (getThemeStyle() != 0) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
        // Fills the router-injected fields from the intent before createPresenter or onBindView
        // can read them.
        ARouter.getInstance().inject(this);
        presenter = createPresenter();
        V view = createView();
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
        Object layout = setLayout();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // Without a layout there are no views to bind, so ButterKnife and the immersion bar are
        // skipped.
        if (layout != null) {
            unbinder = ButterKnife.bind(this);
            initImmersionBar();
        }
        // Runs last, so subclasses can use bound views and an attached presenter.
        onBindView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the window still exists.
        dismissLoading();
        if (presenter != null) {
            // After this, late callbacks see getView() return null.
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected P getPresenter() {
        return presenter;
    }

    public void showLoading() {
        // One dialog per screen, created on first use; a finishing screen does not show it.
        if (loadingDialog == null) {
            loadingDialog = new CatlProgressDialog(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void Toast(String msg) {
        android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public boolean hasPermissions(String... permissions) {
        // An empty permission list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Screens with a bottom tab bar show or hide it; others have none.
     */
    public void showTabLayout(boolean show) {
    }

    /**
     * Asks for permissions; the answer comes to onRequestPermissionsResult under requestCode.
     */
    public void requestPermissions(int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
