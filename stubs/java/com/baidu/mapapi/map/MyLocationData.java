package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData: the "my location" dot for a map. The stand-in
 * map draws no dot, so the builder keeps nothing.
 */
public class MyLocationData {

    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
