/*
 * Confirm action of BigImageLongClickListener's dialog: takes the bitmap currently shown in that
 * listener's PhotoView and passes it to ImageUtils.saveBitmap with ShowBigActivity as context.
 */
package com.pelvano.activity.lazyhome;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelvano.util.ImageUtils;

class SaveBitmapClickListener implements OnClickListener
{
	final BigImageLongClickListener parent;
	
	SaveBitmapClickListener(BigImageLongClickListener parent)
	{
		this.parent=parent;
	}

	@Override
	public void onClick(View v)
	{
		// This requires the drawable to be a BitmapDrawable that has loaded; if it is not, the
		// cast or the getBitmap call throws.
		Bitmap bitmap=((BitmapDrawable)parent.photoView.getDrawable()).getBitmap();
		ImageUtils.saveBitmap(parent.activity, bitmap);
	}
}
