/*
 * Two buttons start and stop UdpClientService; the start intent carries the device id and MAC,
 * read once in onCreate, under the extras access_id and mac.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.pelvano.activity.service.UdpClientService;
import com.pelvano.util.ScreenUtil;

public class YiMiUdpAndroidActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Final locals so the click listener can capture them; they are not refreshed while the
		// screen lives.
		final String deviceId = ScreenUtil.getDeviceId(getApplicationContext());
		final String mac =  ScreenUtil.getMac(MyApplication.getInstance().getApplicationContext());
		Button startBtn = (Button) findViewById(R.id.start);
		Button endBtn = (Button) findViewById(R.id.end);
		startBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent udpService = new Intent(YiMiUdpAndroidActivity.this,
						UdpClientService.class);
				// UdpClientService reads the action of every intent it gets
				udpService.setAction(UdpClientService.ACTION_START);
				udpService.putExtra("access_id", deviceId);
				udpService.putExtra("mac", mac);

				startService(udpService);
			}
		});
		endBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stopping needs no action or extras; the intent names the service by class alone.
				stopService(new Intent(YiMiUdpAndroidActivity.this,
						UdpClientService.class));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
