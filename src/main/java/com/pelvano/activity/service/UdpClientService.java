/*
 * Owns one UdpClient and controls it through intents. START creates and starts the client, SEND
 * forwards a JSON string to it, and STOP stops it along with the service. broadcastNotification
 * sends ACTION_NOTIFICATION with the "text" and "url" extras that UdpClientReceiver reads.
 * LocalBinder returns the service instance so callers in the same process can reach its public
 * methods.
 */
package com.pelvano.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.pelvano.udp.UdpClient;

/**
 * 实时通知消息
 */
public class UdpClientService extends Service {

	/** {@link Intent} action for start udp client */
	public static final String ACTION_START = "com.pelvano.udp.UdpClientService.START";

	/** {@link Intent} action for stop udp client */
	public static final String ACTION_STOP = "com.pelvano.udp.UdpClientService.STOP";

	/** {@link Intent} action for send udp client data */
	public static final String ACTION_SEND = "com.pelvano.udp.UdpClientService.SEND";
	
	/**
	 * 广播通知信息
	 */
	public static final String ACTION_NOTIFICATION = "com.pelvano.udp.UdpClientService.NOTIFICATION";

	private final IBinder binder = new LocalBinder();

	/**
	 * Created only by a START that finds no client; a later START while it exists is ignored, and
	 * a SEND before START is dropped.
	 */
	private UdpClient client;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Dispatches on the intent action; an unrecognised action does nothing and a null intent is
	 * only logged.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			if (intent.getAction().equals(ACTION_STOP)) {
				if (client != null) {
					client.stop();
				}
				// stopSelf leads to onDestroy, which calls stop on the same client again.
				this.stopSelf(); // stop service
			} else if (intent.getAction().equals(ACTION_START)) {
				if (client == null) {
					String ip = intent.getStringExtra("ip");
					// The port falls back to 2010 when the extra is absent.
					int port = intent.getIntExtra("port", 2010);
					String access_id = intent.getStringExtra("access_id");
					String access_version = intent
							.getStringExtra("access_version");
					client = new UdpClient(this, ip, port,
							access_id, access_version);
					client.start();
				}
			} else if (intent.getAction().equals(ACTION_SEND)) {
				if (client != null) {
					String json = intent.getStringExtra("json");
					client.send(json);
				}
			}
		} else {
			Log.w(UdpClientService.class.getName(),
					"Cannot handle a null intent!");
		}
	}
	
	public void broadcastNotification(String text, String url) {
		Intent broadcastIntent = new Intent(
				UdpClientService.ACTION_NOTIFICATION);
		broadcastIntent.putExtra("text", text);
		broadcastIntent.putExtra("url", url);
		// Setting the package limits delivery to receivers inside this app.
		broadcastIntent.setPackage(getPackageName());
		sendBroadcast(broadcastIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopService() ends here without a STOP intent; the client must stop with the service
		if (client != null) {
			client.stop();
		}
	}

	/**
	 * 
	 * Local Binder for UDP client Service.
	 * 
	 * Client -> Service
	 * 
	 */
	public class LocalBinder extends Binder {

		public UdpClientService getService() {
			return UdpClientService.this;
		}

	}

}
