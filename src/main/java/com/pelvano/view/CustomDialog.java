/*
 * A plain Dialog subclass whose only constructor passes the Context up to Dialog.
 */
package com.pelvano.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框（LazySubmitActivity声明了此类型的字段，未使用任何成员）
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
