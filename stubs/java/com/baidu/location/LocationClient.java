package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClient: the device's position source.
 * The position is whatever a run gives through the static setDeviceLocation(); no coordinate
 * conversion is made. A started client reports the current position to its listeners once when
 * it starts (if there is one) and again each time a new position is set; it takes no options.
 * Reports are posted to the main looper, as the real client answers asynchronously.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();
    private static BDLocation deviceLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Sets the device's position and reports it to every started client.
     */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
        for (LocationClient client : new ArrayList<LocationClient>(startedClients)) {
            client.report(location);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        startedClients.add(this);
        if (deviceLocation != null) {
            report(deviceLocation);
        }
    }

    public void stop() {
        started = false;
        startedClients.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    private void report(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
