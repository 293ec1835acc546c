package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location, not on a registry): one location fix
 * with the city it lies in; the city is null when there is no fix.
 */
public class BDLocation {
    private final String city;

    public BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
