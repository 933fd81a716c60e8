/*
 * Runs the location client held by the application object. onCreate fetches it and gives it
 * high-accuracy mode, wgs84 coordinates and a 3000 ms scan interval, onStart starts it, and
 * onDestroy stops it. onBind returns null, so the service can only be started, not bound.
 */
package com.pelvano.locationservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelvano.activity.MyApplication;

/**
* Title: LocationService
* Description:
*位置定位service
*/
public class LocationService extends Service  {
	
	 public LocationClient locationClient;
	 private LocationMode locationMode = LocationMode.Hight_Accuracy;
	 private String coorType = "wgs84";
	 private String gcj02CoorType = "gcj02";

	public void onCreate() {
		super.onCreate();
		
		 // onStart and onDestroy both dereference this field, and it is only set here from the
		 // application object.
		 locationClient = ((MyApplication) this.getApplication()).locationClient;	 
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(locationMode);
	        option.setCoorType(coorType);
	        option.setScanSpan(3000);
	        locationClient.setLocOption(option);
	}

	public void onDestroy() {
		locationClient.stop();
		
		super.onDestroy();
	}

	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		 locationClient.start();	 
	}

	public boolean stopService(Intent name) {

		return super.stopService(name);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
