// Stand-in for the Baidu location SDK's fix (see LocationClient): coordinates, a location type
// (61 GPS, 161 network, 167 failure) and the address the platform Geocoder gave.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String description;
    double latitude;
    double longitude;
    int mock;
    private final Address address = new Address();
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;

    BDLocation(int locType, String description) {
        this.locType = locType;
        this.description = description;
    }

    void setAddress(android.location.Address a) {
        address.country = a.getCountryName();
        address.countryCode = a.getCountryCode();
        address.streetNumber = a.getSubThoroughfare();
        addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        province = a.getAdminArea();
        city = a.getLocality();
        district = a.getSubLocality();
        street = a.getThoroughfare();
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int isMockGps() {
        return mock;
    }

    /**
     * The fix behind a mock one; the phone has only the one fix.
     */
    public BDLocation getReallLocation() {
        return this;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    /**
     * Always null in this stub, unlike the Baidu SDK, which gives the city's code when the address
     * was asked for.
     */
    public String getCityCode() {
        return null;
    }

    public String getCountry() {
        return address.country;
    }

    public String getCountryCode() {
        return address.countryCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public static class Address {
        public String country;
        public String countryCode;
        public String streetNumber;
    }
}
