package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (com.baidu.location, not on a registry): receives each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
