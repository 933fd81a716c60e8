/*
 * Handles a long press in ShowBigImageActivity by showing a confirm dialog whose confirm button
 * saves the displayed image through SaveImageClickListener.
 */
package com.pelvano.activity.lazyhome;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.pelvano.dialog.ConfirmDialog;

class SaveImageLongClickListener implements OnLongClickListener
{
	final ShowBigImageActivity activity;
	
	SaveImageLongClickListener(ShowBigImageActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		final ConfirmDialog dialog=new ConfirmDialog(activity.activity, "保存图片到手机？");
		dialog.setConfirmButton("确定", new SaveImageClickListener(this));
		dialog.setCancelButton("取消", null);
		dialog.show();
		// Returning true consumes the long press, so no click is also delivered.
		return true;
	}
}
