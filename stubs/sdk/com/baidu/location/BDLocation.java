// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one position fix, with its
// address when the client asked for one.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;

    BDLocation(double latitude, double longitude, float radius, String province, String city,
            String district, String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    // accuracy in metres
    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    // the parts in order; a city named like its province (北京市) is written once
    public String getAddrStr() {
        if (province == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(province);
        if (!city.equals(province)) {
            sb.append(city);
        }
        return sb.append(district).append(street).append(streetNumber).toString();
    }
}
