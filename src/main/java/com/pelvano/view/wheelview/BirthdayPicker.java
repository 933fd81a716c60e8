/*
 * Builds a bottom popup with year, month and day NumberPickers each time show is called, and
 * reports the picked date as a yyyy-MM-dd string. The confirm button clamps the day to the chosen
 * month's length, dismisses the popup, then calls the listener.
 */
package com.pelvano.view.wheelview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * 从页面底部弹出的日期选择（年、月、日滚轮），点“确定”后回调所选日期，格式 yyyy-MM-dd。
 */
public class BirthdayPicker {

	private View root;
	private Activity activity;

	/**
	 * @param hasTime 调用者只传false（不选时间）
	 */
	public BirthdayPicker(View root, Activity activity, boolean hasTime) {
		this.root = root;
		this.activity = activity;
	}

	/**
	 * 滚轮从20年前的1月1日开始
	 *
	 * @param initial 调用者只传""
	 */
	public void show(String initial, final WheelSelectListener listener) {
		Calendar now = Calendar.getInstance();

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xffffffff);
		Button confirmButton = new Button(activity);
		confirmButton.setText("确定");
		layout.addView(confirmButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout wheels = new LinearLayout(activity);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setGravity(Gravity.CENTER);
		layout.addView(wheels, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Years run from 1950 to the current year. The day wheel always offers 31 and is clamped
		// only on confirm.
		final NumberPicker yearWheel = addWheel(wheels, 1950, now.get(Calendar.YEAR), now.get(Calendar.YEAR) - 20);
		final NumberPicker monthWheel = addWheel(wheels, 1, 12, 1);
		final NumberPicker dayWheel = addWheel(wheels, 1, 31, 1);

		// The true flag makes the popup focusable. With the transparent background and outside
		// touches enabled, a tap outside dismisses it without calling the listener.
		final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 日不能超过所选月份的天数
				Calendar c = Calendar.getInstance();
				// Day 1 keeps the calendar from rolling into the next month. The month wheel is
				// 1-based and Calendar months are 0-based. Example: year 2023, month 2 and day 31
				// give a maximum of 28, so the result is "2023-02-28".
				c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
				int d = Math.min(dayWheel.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
				String date = String.format("%04d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), d);
				popupWindow.dismiss();
				listener.onSelected(date);
			}
		});
		popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	private NumberPicker addWheel(LinearLayout wheels, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(activity);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		// Blocking descendant focus keeps each picker's inner text field from taking focus and
		// raising the keyboard. Width 0 with weight 1 splits the row equally among the wheels.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public interface WheelSelectListener {
		void onSelected(String value);
	}
}
