package com.zennomex.baselibrary.filemanager;

import com.zennomex.baselibrary.fragment.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists a folder for the file picker: no hidden entries, folders first, then by name; with a
 * keyword only the entries whose names contain it, in any case.
 */
public class FileSelectFragPresenter extends BasePresenter<IFileSelectFragment> {

    public ArrayList<File> getFileList(File dir, String keyword) {
        ArrayList<File> list = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> !name.startsWith("."));
        if (files == null) {
            return list;
        }
        String key = keyword == null ? null : keyword.toLowerCase(Locale.ROOT);
        for (File file : files) {
            if (key == null || file.getName().toLowerCase(Locale.ROOT).contains(key)) {
                list.add(file);
            }
        }
        list.sort(Comparator.comparing((File f) -> !f.isDirectory())
                .thenComparing(f -> f.getName().toLowerCase(Locale.ROOT)));
        return list;
    }
}
