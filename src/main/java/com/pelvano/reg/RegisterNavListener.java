/*
 * Handles the title-bar back click for RegisterPhoneActivity with the same rules as its back key.
 * At step 1 it returns to the phone layout, at step 2 it returns to the code layout, and at step 0
 * it closes the screen.
 */
package com.pelvano.reg;

import android.view.View;

class RegisterNavListener implements View.OnClickListener {

	final RegisterPhoneActivity activity;

	RegisterNavListener(RegisterPhoneActivity registerPhoneActivity) {
		super();
		this.activity = registerPhoneActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.step == 1) {// 在验证码阶段点返回，相当与点击验证码的返回按键
			activity.hideAllSteps();
			activity.phoneLayout.setVisibility(View.VISIBLE);
			activity.step = 0;
		} else if (activity.step == 2) {// 在密码设置阶段点返回，相当与点击密码设置的返回按键，
			activity.hideAllSteps();
			activity.step = 1;
			activity.vercodeLayout.setVisibility(View.VISIBLE);
		} else {
			activity.finish();
		}	
	}
}
