/*
 * Holds one index letter and the countries listed under it. Each Country repeats its own quick
 * index beside its id and display name, and every field has a getter only.
 */
package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * The countries whose names start with one letter ("#" for the pinned ones).
 */
public class CountryGroup {

    private String index;
    private List<Country> countryList;

    public String getIndex() {
        return index;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Country> getCountryList() {
        return countryList;
    }

    public static class Country {

        private String quickIndex;
        private String countryId;
        private String countryName;

        public String getQuickIndex() {
            return quickIndex;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
