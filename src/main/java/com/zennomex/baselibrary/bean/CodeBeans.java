package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * The countries under one initial letter, as the bundled code list holds them.
 */
public class CodeBeans {

    private String initial;
    private List<ArrayBean> array;

    public String getInitial() {
        return initial;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    public static class ArrayBean {
        private String countryName;
        private String telephoneCode;

        public String getCountryName() {
            return countryName;
        }

        public String getTelephoneCode() {
            return telephoneCode;
        }
    }
}
