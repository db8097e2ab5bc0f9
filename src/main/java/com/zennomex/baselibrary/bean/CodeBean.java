/*
 * Flat row of the country code list. Letter headers and countries share one class, and type tells
 * them apart.
 */
package com.zennomex.baselibrary.bean;

/**
 * One row of the country code list: a letter header (type 0) or a country (type 1).
 */
public class CodeBean {

    private String name;
    private String value;
    /**
     * 0 for a letter header, 1 for a country; no other value is defined here.
     */
    private int type;
    private String initialLetter;
    /**
     * Stored only; this class attaches no meaning or check to it.
     */
    private boolean last;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
