/*
 * Chooses the image source for LazySubmitActivity: the take-photo button starts the camera with
 * request code 4, and any other clicked view calls pickImage.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import com.pelvano.activity.R;
import com.pelvano.util.ImageUtils;

/** 选择图片来源: 拍照 (请求码 4, 存入临时图片文件) 或相册 (请求码 1) */
class SubmitClickListener implements OnClickListener
{
	final LazySubmitActivity activity;

	SubmitClickListener(LazySubmitActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.btn_take_photo)
		{
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the picture to the temp file, so the photo
			// is read from that file rather than from the result Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageUtils.getTempImageFile()));
			activity.startActivityForResult(intent, 4);
		}
		else
		{
			activity.pickImage();
		}
	}
}
