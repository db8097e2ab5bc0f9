/*
 * Test screen that gets an IAppsProvider through ARouter and, on a click, shows the provider's
 * common-apps result for a fixed id in a toast.
 */
package com.lorreno.application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.application.R;
import com.zennomex.baselibrary.communication.IAppsProvider;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/test/activity")
public class TestActivity extends AppCompatActivity {

    IAppsProvider appsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Injection runs after setContentView, so appsProvider is set before any click can reach
        // goTestB.
        ARouter.getInstance().inject(this);
    }

    public void goTestB(View view) {
        Toast.makeText(this, appsProvider.getCommonApps("ssss-1111-22222"), Toast.LENGTH_SHORT).show();
    }
}
