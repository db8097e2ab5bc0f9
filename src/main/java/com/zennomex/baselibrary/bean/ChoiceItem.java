package com.zennomex.baselibrary.bean;

/**
 * One value of a value list: what is stored and what is shown.
 */
public class ChoiceItem {

    private String value;
    private String meaning;

    public String getValue() {
        return value;
    }

    public String getMeaning() {
        return meaning;
    }
}
