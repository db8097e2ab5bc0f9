/*
 * Loads a JSON asset of grouped country codes with Gson, shows it in a RecyclerView, and returns
 * the clicked code as the activity result. readCodes parses the asset into a list of CodeBeans for
 * the adapter. The click listener looks up the clicked position in the adapter's mData and passes
 * that CodeBean to onCodeSelected, which puts its value into the result intent and finishes.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.adpter.CodeRecyclerViewAdapter;
import com.zennomex.baselibrary.bean.CodeBean;
import com.zennomex.baselibrary.bean.CodeBeans;
import com.zennomex.baselibrary.utils.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Country picker: lists the international dialling codes by initial letter and returns the
 * picked one ("+86") under INTERNATIONAL_CODE.
 */
public class SelectInternationalCodeActivity extends BaseActivity {

    private static final String TAG = "SelectInternationalCode";
    public static final String INTERNATIONAL_CODE = "international_code";
    private static final String ASSET_CODES = "international_code.json";

    private CodeRecyclerViewAdapter adapter;

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_select_international_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.base_select_country_code);
        // Finishing here sets no result, so the caller sees RESULT_CANCELED and no code extra.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rvCode = findViewById(R.id.rv_code);
        rvCode.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CodeRecyclerViewAdapter(this);
        adapter.setData(readCodes());
        // The listener reads adapter.mData at the clicked position, so it relies on the adapter
        // keeping that list in step with the rows it shows.
        adapter.setOnItemClickListener((view, position) -> onCodeSelected(adapter.mData.get(position)));
        rvCode.setAdapter(adapter);
    }

    private List<CodeBeans> readCodes() {
        // try-with-resources closes the reader, and with it the asset stream, whether parsing
        // succeeds or not.
        try (Reader reader = new InputStreamReader(getAssets().open(ASSET_CODES), StandardCharsets.UTF_8)) {
            List<CodeBeans> codes = new Gson().fromJson(reader, new TypeToken<List<CodeBeans>>() {
            }.getType());
            // Gson gives null for an empty document; that case, like an unreadable asset, falls
            // through to an empty list, so the adapter never receives null.
            if (codes != null) return codes;
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot read " + ASSET_CODES + ": " + e.getMessage());
        }
        return new ArrayList<>();
    }

    private void onCodeSelected(CodeBean code) {
        Intent data = new Intent();
        // The caller reads the code back from the result intent under INTERNATIONAL_CODE.
        data.putExtra(INTERNATIONAL_CODE, code.getValue());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
