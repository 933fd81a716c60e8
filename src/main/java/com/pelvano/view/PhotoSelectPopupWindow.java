/*
 * Sets up content, size and touch behaviour in the constructor, so the caller only has to show it.
 * Cancel dismisses the popup without reaching the caller's listener.
 */
package com.pelvano.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvano.activity.R;

/**
 * 选择头像的底部弹窗（布局popup_photo_select）：拍照、从相册选择、取消。
 * 拍照和相册按钮交给调用者的监听器处理（按id区分），取消只关闭弹窗。
 */
public class PhotoSelectPopupWindow extends PopupWindow {

	public PhotoSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated with no parent; the popup width and height set below decide its size.
		View layout = LayoutInflater.from(context).inflate(R.layout.popup_photo_select, null);
		layout.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		layout.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events, such as back, while it is showing.
		setFocusable(true);
		// 点击弹窗外部关闭
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
