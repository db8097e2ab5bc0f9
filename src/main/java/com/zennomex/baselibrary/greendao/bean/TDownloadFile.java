/*
 * greenDAO entity that records how far the download of one URL into one local file has got, keyed
 * by an auto-assigned Long.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Progress of one file download, for resuming.
 */
@Entity
public class TDownloadFile {

    @Id(autoincrement = true)
    private Long id;

    /**
     * url and filePath are free text with no uniqueness, so one URL may appear in several rows.
     */
    private String url;
    private String filePath;
    /**
     * Progress is the ratio of the two lengths: currentLength 524288 over totalLength 1048576
     * gives 0.5 as a double. Dividing them as longs truncates to 0, and a totalLength of 0 throws
     * ArithmeticException in long division.
     */
    private long currentLength;
    /**
     * A long rather than an int, so sizes past 2147483647 fit.
     */
    private long totalLength;

    public TDownloadFile(Long id, String url, String filePath, long currentLength, long totalLength) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.currentLength = currentLength;
        this.totalLength = totalLength;
    }

    public TDownloadFile() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCurrentLength() {
        return this.currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return this.totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

}
