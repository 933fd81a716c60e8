/*
 * Single-image viewer: it reads a relative path from the "big" extra, loads cdnUrl plus that path
 * into a zoomable PhotoView with Picasso, and offers saving on long press.
 */
package com.pelvano.activity.lazyhome;

import android.os.Bundle;

import com.squareup.picasso.Picasso;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.util.ServerConfig;

import uk.co.senab.photoview.PhotoView;

public class ShowBigImageActivity extends BaseActivity{
	/**
	 * Package-private so that SaveImageClickListener can read the displayed drawable.
	 */
	PhotoView photoView;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big);
		titleBar=new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("查看大图");
		// ImageClickListener and SubmitImageClickListener set this extra when exactly one photo
		// exists.
		String url=getIntent().getStringExtra("big");
		photoView=(PhotoView)findViewById(R.id.myPhotoView);
		Picasso.with(this).load(ServerConfig.cdnUrl+url).into(photoView);
		photoView.setOnLongClickListener(new SaveImageLongClickListener(this));
	}
}
