/*
 * Full-screen overlay for the set-withdraw guide, built the same way as the other guide dialogs.
 * The window matches the screen size from ScreenUtil at 0.95 alpha. setTouchListener makes a touch
 * on the layout dismiss the given dialog and call AppPrefs.setWithdrawGuideSet(1).
 */
package com.pelvano.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelvano.activity.R;
import com.pelvano.util.ScreenUtil;

public class SetWithdrawGuideDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout guideLayout;

	public SetWithdrawGuideDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.setContentView(R.layout.set_withdraw_guide);
		
		Window window = this.getWindow();
		int dialogWidth = ScreenUtil.getScreenWidth();
		int dialogHeight = ScreenUtil.getScreenHeight();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		
		layoutParams.width = dialogWidth;
		layoutParams.height = dialogHeight;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.alpha = 0.95f;
		window.setAttributes(layoutParams);
		
		this.setCanceledOnTouchOutside(true);
		// The layout is looked up by the same id the other guide dialogs use, so
		// set_withdraw_guide must define index_guide_layout or setTouchListener will fail.
		guideLayout = (RelativeLayout) findViewById(R.id.index_guide_layout);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * The dialog passed here is the one dismissed on touch.
	 */
	public void setTouchListener(SetWithdrawGuideDialog guideDialog){
		guideLayout.setOnTouchListener(new SetWithdrawGuideTouchListener(this,guideDialog));
	}

}
