/*
 * Listener for the client made by requestLocationString. It appends each non-null fix to the
 * shared buffer.
 */
package com.pelvano.activity.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

    class LocationTextListener implements BDLocationListener {

        final StringBuffer buffer;
        final LocationService outer;

        LocationTextListener(LocationService outer, StringBuffer buffer){
            this.outer = outer;
            this.buffer = buffer;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null != bdLocation) {
                // Latitude comes first here, while LocationHolder.setLocation takes longitude
                // first. Each fix appends another "lat,lng" pair, with nothing placed between
                // pairs.
                buffer.append(bdLocation.getLatitude());
                buffer.append(",");
                buffer.append(bdLocation.getLongitude());
            }
        }
}
