/*
 * Waits 100 ms on its own thread, then sends an empty Message to the fragment's handler. A
 * failure, including an interrupted sleep, is only logged.
 */
package com.pelvano.activity.index;

import android.os.Message;

import com.pelvano.util.StringUtils;
import com.pelvano.util.Logger;

class DelayedMessageThread extends Thread {
	final BaseFragment fragment;
	DelayedMessageThread(BaseFragment fragment){
		super();
		this.fragment = fragment;
	}
	@Override
	public void run() {
		try{
			Thread.sleep(100);
			((BaseFragment)fragment).handler.sendMessage(new Message());
		}catch(Exception ex){
			Logger.e("Exception", "" + ex.getMessage());
		}
	}
}
