/*
 * Pairs an OptionType with a string value; both can only be set, since the class exposes no
 * getters.
 */
package com.zennomex.baselibrary.bean;

public class Option {

    private OptionType optionType;
    private String optionValue;

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * Exactly two option types exist.
     */
    public enum OptionType {
        WATER_MARK_TYPE, WATER_MARK_PAGE
    }
}
