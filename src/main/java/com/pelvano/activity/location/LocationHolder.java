/*
 * Holds the last known coordinates for the whole process. LocationStoreListener writes them and
 * callers check them through hasNoLocation.
 */
package com.pelvano.activity.location;

public class LocationHolder {
    public static boolean hasNoLocation(){
        // A coordinate of exactly 0 in either field counts as missing. For example,
        // setLocation(116.4, Double.MIN_VALUE) resets both fields to 0, so this returns true.
        return LocationHolder.longitude == 0 || LocationHolder.latitude == 0;
    }

    public static void setLocation(double longitude, double latitude){
        LocationHolder.longitude = longitude;
        LocationHolder.latitude = latitude;
        // Double.MIN_VALUE marks a failed fix; treat it as no location
        if (LocationHolder.longitude == Double.MIN_VALUE || LocationHolder.latitude == Double.MIN_VALUE){
            LocationHolder.longitude = 0;
            LocationHolder.latitude = 0;
        }
    }

    public static double longitude = 0;
    public static double latitude = 0;
}
