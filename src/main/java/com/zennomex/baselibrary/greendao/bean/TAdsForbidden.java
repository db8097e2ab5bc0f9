/*
 * greenDAO entity that stores one ad id per row under a numeric key; the constructors, getters and
 * setters move data in and out of it.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An ad the user chose not to see again.
 */
@Entity
public class TAdsForbidden {

    /**
     * Leave null on insert so SQLite assigns the next key.
     */
    @Id(autoincrement = true)
    private Long id;

    private String adsId;

    public TAdsForbidden(Long id, String adsId) {
        this.id = id;
        this.adsId = adsId;
    }

    public TAdsForbidden() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdsId() {
        return this.adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

}
