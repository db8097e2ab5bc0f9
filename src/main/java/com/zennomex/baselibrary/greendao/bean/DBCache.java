package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Key/value cache row (table added in schema 47).
 */
@Entity
public class DBCache {

    @Id(autoincrement = true)
    private Long id;

    private String key;
    private String value;
    private Long updateTime;

    public DBCache(Long id, String key, String value, Long updateTime) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.updateTime = updateTime;
    }

    public DBCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
