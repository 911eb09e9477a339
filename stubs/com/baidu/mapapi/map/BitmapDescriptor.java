/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon. The stand-in draws nothing,
 * so it keeps no image.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
