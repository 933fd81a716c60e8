/*
 * Listener for the repeating client. It copies each non-null fix into LocationHolder, where the
 * Double.MIN_VALUE check in setLocation applies.
 */
package com.pelvano.activity.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationStoreListener implements BDLocationListener {

    final LocationService outer;

    LocationStoreListener(LocationService outer){
        this.outer = outer;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (null != bdLocation) {
            LocationHolder.setLocation(bdLocation.getLongitude(), bdLocation.getLatitude());
        }
    }
}
