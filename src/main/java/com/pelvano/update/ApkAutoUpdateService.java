/*
 * A bare Service whose onBind returns null, so clients cannot bind to it.
 */
package com.pelvano.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ApkAutoUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
