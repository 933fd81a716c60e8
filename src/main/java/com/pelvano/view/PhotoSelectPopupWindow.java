package com.pelvano.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelvano.activity.R;

/**
 * 选择头像的底部弹窗：拍照、从相册选择、取消。
 * 拍照和相册按钮交给调用者的监听器处理（按id区分），取消只关闭弹窗。
 */
public class PhotoSelectPopupWindow extends PopupWindow {

	public PhotoSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);

		Button takePhotoButton = new Button(context);
		takePhotoButton.setId(R.id.btn_take_photo);
		takePhotoButton.setText("拍照");
		takePhotoButton.setOnClickListener(itemsOnClick);
		layout.addView(takePhotoButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Button pickPhotoButton = new Button(context);
		pickPhotoButton.setId(R.id.btn_pick_photo);
		pickPhotoButton.setText("从相册选择");
		pickPhotoButton.setOnClickListener(itemsOnClick);
		layout.addView(pickPhotoButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancelButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点击弹窗外部关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
