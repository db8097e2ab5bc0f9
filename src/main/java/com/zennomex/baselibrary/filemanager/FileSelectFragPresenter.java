package com.zennomex.baselibrary.filemanager;

import com.zennomex.baselibrary.fragment.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists a directory for the file browser.
 */
public class FileSelectFragPresenter extends BasePresenter<IFileSelectFragment> {

    /**
     * The visible entries of dir (hidden ones, starting with a dot, left out) whose name holds
     * keyword (all for null): directories first, each part by name.
     */
    public ArrayList<File> getFileList(File dir, String keyword) {
        ArrayList<File> out = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return out;
        }
        Arrays.sort(children, Comparator.comparing((File f) -> !f.isDirectory())
                .thenComparing(f -> f.getName().toLowerCase(Locale.ROOT)));
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            if (keyword != null && !child.getName().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
            out.add(child);
        }
        return out;
    }
}
