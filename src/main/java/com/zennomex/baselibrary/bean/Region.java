/*
 * Describes one row of the region list and works out its kind from which ids are set, so the same
 * class serves headers, countries and regions.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * A row of the region picker: a letter header, a country, or a region of a country.
 */
public class Region extends Response {

    private String quickIndex;
    private String countryId;
    private String countryName;
    private String regionId;
    private String regionName;
    private String regionPathName;

    public Region() {
    }

    /**
     * 0 letter header, 1 country, 2 region.
     */
    public int getType() {
        // A region id wins over a country id: a row with both, say countryId "1" and regionId "5",
        // is type 2; a row with neither is a header.
        if (regionId != null) {
            return 2;
        }
        return countryId != null ? 1 : 0;
    }

    public String getQuickIndex() {
        return quickIndex;
    }

    public void setQuickIndex(String quickIndex) {
        this.quickIndex = quickIndex;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getShowName() {
        // Headers and countries both fall to countryName.
        return getType() == 2 ? regionName : countryName;
    }

    public String getRegionPathName() {
        return regionPathName;
    }
}
