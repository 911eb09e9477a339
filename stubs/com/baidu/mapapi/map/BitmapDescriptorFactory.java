/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes marker icons from a view or a
 * resource (nothing is rendered).
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
