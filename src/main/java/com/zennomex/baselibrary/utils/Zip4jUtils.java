package com.zennomex.baselibrary.utils;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Zip helpers on zip4j.
 */
public class Zip4jUtils {

    /**
     * Extracts every entry of the archive at zipPath into destDir, which is created if missing.
     */
    public static void unZipFile(String zipPath, String destDir) throws ZipException {
        new ZipFile(zipPath).extractAll(destDir);
    }
}
