/*
 * Plain holder for one fix: latitude and longitude kept as strings, a boolean mockPositioning, and
 * a nested Address. Each field has a getter and a setter and no other logic. Unset fields stay
 * null, and mockPositioning stays false.
 */
package com.zennomex.locationbridge;

/**
 * One fix as the page gets it (Gson: the field names are the JSON keys).
 */
public class LocationInfo {
    /**
     * Kept as text, so its format is whatever the producer sets; no number parsing happens here.
     */
    private String latitude;
    private String longitude;
    /**
     * A primitive, so a fix that never sets it reads as false.
     */
    private boolean mockPositioning;
    /**
     * Null until set, so readers must check it before reading its parts.
     */
    private Address address;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isMockPositioning() {
        return mockPositioning;
    }

    public void setMockPositioning(boolean mockPositioning) {
        this.mockPositioning = mockPositioning;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Nine string fields for the address of the fix, each with a getter and setter and all null
     * until set.
     */
    public static class Address {
        /**
         * Whole address as one string, kept beside the separate parts below.
         */
        private String addrStr;
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String street;
        private String streetNum;

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getStreetNum() {
            return streetNum;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }
    }
}
