/*
 * Reads the file named by the path extra on an io thread and shows it as UTF-8 text, capped at
 * MAX_BYTES. onBindView sets the header title to the file name and starts the read; the text or an
 * error toast then arrives on the main thread. The subscription is kept so that onDestroy can
 * dispose it, and no result lands on a destroyed screen.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows a text file; a long file is shown up to its first megabyte.
 */
public class TextViewerActivity extends BaseActivity {
    private static final String EXTRA_PATH = "path";
    /**
     * 1024 × 1024 = 1,048,576 bytes, and read allocates a buffer of this full size even for a
     * short file.
     */
    private static final int MAX_BYTES = 1024 * 1024;

    private Disposable disposable;

    public static void startActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, TextViewerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_text_viewer;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        HeaderBar headerBar = findViewById(R.id.header_bar);
        TextView tvContent = findViewById(R.id.tv_content);
        // Without a path the screen stays blank with its default title, and no read is started.
        if (path == null) {
            return;
        }
        headerBar.setTitle(new File(path).getName());
        disposable = Observable.fromCallable(() -> read(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvContent::setText, e -> Toast(Utils.getString(R.string.base_not_support_file)));
    }

    private static String read(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[MAX_BYTES];
            int length = 0;
            int read;
            // read may return fewer bytes than asked, so length accumulates until the buffer is
            // full or the stream ends; a 3,000,000-byte file stops at length 1,048,576.
            while (length < MAX_BYTES && (read = in.read(buffer, length, MAX_BYTES - length)) != -1) {
                length += read;
            }
            // A cut at the byte cap can split a multi-byte character at the end, which UTF-8
            // decoding turns into a replacement character.
            return new String(buffer, 0, length, StandardCharsets.UTF_8);
        }
    }

    @Override
    protected void onDestroy() {
        // disposable is still null when the path was missing, because no read was started.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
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
