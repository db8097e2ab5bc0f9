/*
 * Walks external storage when the view is bound and collects visible files changed within the last
 * 30 days. It sorts them newest first, keeps the first 50 and shows them in a FileSelectAdapter
 * for ticking. The ticked files are read back through getSelectedFile.
 */
package com.zennomex.im.fragment;

import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.filemanager.FileSelectAdapter;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The files on the phone changed in the last 30 days, newest first (at most 50), to tick.
 */
public class RecentFileFragment extends BaseFragment<BasePresenter, IBaseFragment> {

    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; the 30L makes the whole product long
     * arithmetic.
     */
    private static final long DAYS_30 = 30L * 24 * 60 * 60 * 1000;
    private final ArrayList<File> files = new ArrayList<>();
    private FileSelectAdapter adapter;

    public static RecentFileFragment newInstance() {
        return new RecentFileFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        return list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Cleared so that a rebound view does not add the same files a second time.
        files.clear();
        collect(Environment.getExternalStorageDirectory(), 0, System.currentTimeMillis() - DAYS_30);
        files.sort(Comparator.comparingLong(File::lastModified).reversed());
        while (files.size() > 50) files.remove(files.size() - 1);
        adapter = new FileSelectAdapter(getContext(), files);
        ((RecyclerView) getRootView()).setAdapter(adapter);
    }

    private void collect(File dir, int depth, long since) {
        // The root is depth 0, so folders down to depth 4 are listed, five levels in all. Deeper
        // folders and folders whose listFiles returns null add nothing.
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Names starting with "." are skipped, whole folders as well as files.
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                collect(child, depth + 1, since);
            } else if (child.lastModified() >= since) {
                files.add(child);
            }
        }
    }

    public ArrayList<File> getSelectedFile() {
        // Returns an empty list before the view is bound.
        return adapter == null ? new ArrayList<>() : adapter.getSelectedFile();
    }
}
