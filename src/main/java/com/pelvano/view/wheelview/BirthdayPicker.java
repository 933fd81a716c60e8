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
 * 从页面底部弹出的日期选择（年、月、日滚轮，hasTime时再加时、分），点“确定”后回调所选日期，
 * 格式 yyyy-MM-dd（hasTime时为 yyyy-MM-dd HH:mm）。
 */
public class BirthdayPicker {

	private View root;
	private Activity activity;
	private boolean hasTime;

	public BirthdayPicker(View root, Activity activity, boolean hasTime) {
		this.root = root;
		this.activity = activity;
		this.hasTime = hasTime;
	}

	/**
	 * @param initial 初始日期（yyyy-MM-dd），为空或无法解析时为20年前的1月1日
	 */
	public void show(String initial, final WheelSelectListener listener) {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR) - 20;
		int month = 1;
		int day = 1;
		try {
			String[] parts = initial.trim().split("[- :]");
			year = Integer.parseInt(parts[0]);
			month = Integer.parseInt(parts[1]);
			day = Integer.parseInt(parts[2]);
		} catch (Exception e) {
			// 使用默认日期
		}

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

		final NumberPicker yearWheel = addWheel(wheels, 1950, now.get(Calendar.YEAR), year);
		final NumberPicker monthWheel = addWheel(wheels, 1, 12, month);
		final NumberPicker dayWheel = addWheel(wheels, 1, 31, day);
		final NumberPicker hourWheel = hasTime ? addWheel(wheels, 0, 23, 0) : null;
		final NumberPicker minuteWheel = hasTime ? addWheel(wheels, 0, 59, 0) : null;

		final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 日不能超过所选月份的天数
				Calendar c = Calendar.getInstance();
				c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
				int d = Math.min(dayWheel.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
				String date = String.format("%04d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), d);
				if (hasTime) {
					date += String.format(" %02d:%02d", hourWheel.getValue(), minuteWheel.getValue());
				}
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
		wheel.setValue(Math.max(min, Math.min(max, value)));
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	public interface WheelSelectListener {
		void onSelected(String value);
	}
}
