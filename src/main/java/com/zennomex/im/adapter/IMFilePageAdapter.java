/*
 * Serves two fixed pages, recent files and a file browser rooted at external storage, with tab
 * titles and tab views for both. instantiateItem swaps each held fragment for the one the fragment
 * manager actually attached. That way getSelectedFile reads the live pages and merges their
 * selections.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennomex.baselibrary.filemanager.FileSelectFragment;
import com.zennomex.im.R;
import com.zennomex.im.fragment.RecentFileFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * The two pages of the chat's file picker: recent files, and all files from the storage root.
 */
public class IMFilePageAdapter extends FragmentPagerAdapter {

    private final Context context;
    private RecentFileFragment recent = RecentFileFragment.newInstance();
    private FileSelectFragment all = FileSelectFragment.newInstance(Environment.getExternalStorageDirectory());

    public IMFilePageAdapter(Context context, FragmentManager fm) {
        // Only the visible page is moved to the resumed state; the other stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? recent : all;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After recreation, the manager returns a restored fragment rather than the one from
        // getItem, so the fields are updated to keep pointing at the page on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            recent = (RecentFileFragment) fragment;
        } else {
            all = (FileSelectFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.him_recent_file : R.string.him_all_file);
    }

    public View getCustomView(int position) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setText(getPageTitle(position));
        return tab;
    }

    /**
     * The files ticked on both pages.
     */
    public ArrayList<File> getSelectedFile() {
        ArrayList<File> files = new ArrayList<>(recent.getSelectedFile());
        // The all-files page is read only once its view exists; before it has been shown, only the
        // recent picks count.
        if (all.getView() != null) {
            for (File file : all.getSelectedList()) {
                // Duplicates are dropped using File.equals, and recent picks stay first. Example:
                // recent [a, b] and all [b, c] give [a, b, c].
                if (!files.contains(file)) files.add(file);
            }
        }
        return files;
    }
}
