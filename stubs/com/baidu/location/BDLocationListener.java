/*
 * Stand-in for the Baidu location SDK's BDLocationListener: receives the positions a
 * LocationClient delivers, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    /**
     * Called with each device position.
     */
    void onReceiveLocation(BDLocation location);
}
