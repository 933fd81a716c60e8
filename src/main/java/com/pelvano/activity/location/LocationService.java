/*
 * Wraps a Baidu LocationClient kept in one shared instance. initClient sets the client to repeat
 * WGS84 fixes and store each one in LocationHolder, and start and stop switch it on and off.
 * requestLocationString replaces that client with a new BD09 client whose listener writes text
 * into a buffer instead. From then on, start and stop act on the replacement.
 */
package com.pelvano.activity.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {
    private LocationClient client;
    private Context context;
    public static LocationService instance = null;

    /**
     * Double-checked locking, so only the first caller's context is kept and any later context is
     * ignored.
     */
    public static LocationService getInstance(Context context){
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService(context);
                }
            }
        }
        return instance;
    }

    public LocationService(Context context) {
        this.context = context;
        this.initClient();
    }

    private void initClient() {
        client = new LocationClient(context);
        client.registerLocationListener(new LocationStoreListener(this));
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("wgs84");
        // 5000 ms between repeated fixes once the client is started.
        option.setScanSpan(5 * 1000);
        client.setLocOption(option);
    }

    public  String requestLocationString() {
        final StringBuffer buffer = new StringBuffer();

        stop();
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new LocationTextListener(this, buffer));

        return buffer.toString();
    }
    public void start(){
        if (!client.isStarted()) {
            client.start();
        }
    }
    public void stop(){
        if (client.isStarted()) {
            client.stop();
        }
    }
}
