/*
 * greenDAO entity for one downloaded mini-app: a String key plus the menu id, the name, the
 * version as text and the local directory path.
 */
package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded mini-app. The key is the menuId, so a reinstall replaces the row.
 */
@Entity
public class TApplication {

    /**
     * The key is its own field, separate from menuId, and is never generated, so the caller sets
     * it; a row is replaced only when the same key is written again with a replacing insert.
     */
    @Id
    private String id;

    private String menuId;
    private String menuName;
    /**
     * Version is text; as strings "10" sorts before "9", so ordering versions needs parsing.
     */
    private String menuVersion;
    private String menuDirPath;

    public TApplication(String id, String menuId, String menuName, String menuVersion, String menuDirPath) {
        this.id = id;
        this.menuId = menuId;
        this.menuName = menuName;
        this.menuVersion = menuVersion;
        this.menuDirPath = menuDirPath;
    }

    public TApplication() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuVersion() {
        return this.menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public String getMenuDirPath() {
        return this.menuDirPath;
    }

    public void setMenuDirPath(String menuDirPath) {
        this.menuDirPath = menuDirPath;
    }

}
