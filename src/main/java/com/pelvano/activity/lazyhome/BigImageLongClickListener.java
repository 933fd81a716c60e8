/*
 * Asks for confirmation before saving the image shown in ShowBigActivity's zoomable PhotoView; the
 * confirm action is a SaveBitmapClickListener, which reads the activity and photoView back through
 * this listener.
 */
package com.pelvano.activity.lazyhome;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.pelvano.dialog.ConfirmDialog;

import uk.co.senab.photoview.PhotoView;

class BigImageLongClickListener implements OnLongClickListener
{
	final ShowBigActivity activity;
	final PhotoView photoView;
	
	BigImageLongClickListener(ShowBigActivity activity, PhotoView photoView)
	{
		this.activity=activity;
		this.photoView=photoView;
	}
	@Override
	public boolean onLongClick(View v)
	{
		final ConfirmDialog dialog=new ConfirmDialog(activity.activity, "保存图片到手机？");
		dialog.setConfirmButton("确定", new SaveBitmapClickListener(this));
		dialog.setCancelButton("取消", null);
		dialog.show();
		// Returning true consumes the long press, so no ordinary click is also delivered for the
		// same touch.
		return true;
	}
}
