/*
 * Confirm action of SaveImageLongClickListener's dialog: takes the bitmap shown in
 * ShowBigImageActivity's PhotoView and saves it with ImageUtils.saveBitmap.
 */
package com.pelvano.activity.lazyhome;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelvano.util.ImageUtils;

class SaveImageClickListener implements OnClickListener
{
	final SaveImageLongClickListener parent;
	
	SaveImageClickListener(SaveImageLongClickListener parent)
	{
		this.parent=parent;
	}

	@Override
	public void onClick(View v)
	{
		// This requires the displayed drawable to be a BitmapDrawable, so it works only after the
		// image has finished loading.
		Bitmap bitmap=((BitmapDrawable)parent.activity.photoView.getDrawable()).getBitmap();
		ImageUtils.saveBitmap(parent.activity, bitmap);
	}
}
