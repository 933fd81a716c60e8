/*
 * Builds a horizontal strip of equal-width toggle buttons, one per content view, and shows the
 * chosen view in one shared PopupWindow dropped below the strip. setTabs must run first: it wraps
 * each view in a RelativeLayout container and fills the containers and toggleButtons lists that
 * every later call indexes. togglePopup and dismissPopup read currentIndex and toggleButton, which
 * nothing in this class assigns, so the caller must set both before toggling. Content views that
 * implement PopupContent get show() before display and hide() after each dismissal made here.
 */
package com.pelvano.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvano.activity.R;
import com.pelvano.popup.PopupContent;
import com.pelvano.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private Context context;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Replaced by reference with the caller's list in setTabs, not copied.
	 */
	private List<String> titles = new ArrayList<String>();
	private List<RelativeLayout> containers = new ArrayList<RelativeLayout>();
	private List<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

	PopupWindow popupWindow;
	ToggleButton toggleButton;
	int currentIndex;
	OnItemSelectedListener listener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// The cast requires an Activity context; any other Context throws ClassCastException here.
		// The popup later takes these full-screen dimensions.
		screenWidth = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getHeight();
		this.setOrientation(HORIZONTAL);
	}

	/**
	 * Lists are appended to, never cleared, so a second call adds more tabs after the first set.
	 * titles needs at least views.size() entries, or titles.get(i) throws.
	 */
	public void setTabs(List<String> titles, List<View> views) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.titles = titles;

		for (int i = 0; i < views.size(); i++){

			RelativeLayout r = new RelativeLayout(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
			r.addView(views.get(i), rlp);
			r.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
			// Wrapping each view lets the popup swap whole containers, and a click on the area
			// around the content reaches this listener.
			r.setOnClickListener(new TabContainerClickListener(this));
			containers.add(r);
			
			
			ToggleButton toggleButton = (ToggleButton) layoutInflater.inflate(R.layout.toggle_button, this, false);

			// Width 0 with weight 1 on every branch makes all tabs share the row equally. Only the
			// icon differs: index 0, index 1, then one shared icon for every index from 2 on.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,	LayoutParams.MATCH_PARENT);
			
			if(i == 0){
				lp.weight = 1;
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.joblist_jobtype, 0, 0, 0);
			}else if(i ==  1){
				lp.weight = 1;
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.joblist_area, 0, 0, 0);

			}else{
				lp.weight = 1;
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.joblist_choose, 0, 0, 0);

			}
			
			toggleButton.setLayoutParams(lp);
			
			addView(toggleButton); 
			
			View line = new TextView(context);
			line.setBackgroundColor(getResources().getColor(R.color.classify_line));
			// Dividers go only between tabs: with 3 views, one follows tab 0 and one follows tab
			// 1.
			if(i<views.size()-1){
				LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
						DensityUtil.dpToPx(1), DensityUtil.dpToPx(35));
				linelp.gravity=Gravity.CENTER;
				addView(line,linelp);
			}
			
			
			

			toggleButtons.add(toggleButton);
			toggleButton.setText(titles.get(i));
			toggleButton.setTextSize(13);
			// The tag holds the tab index, so a shared click listener can tell tabs apart.
			toggleButton.setTag(i);
			toggleButton.setOnClickListener(new TabButtonClickListener(this));
		}
	}

	/**
	 * Returns true only when it closed a showing popup. It returns false when no popup exists yet
	 * or the popup is already hidden.
	 */
	public boolean dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			this.resetCurrentContent();
			if(toggleButton != null){
				toggleButton.setChecked(false);
			}
			return true;
		}

		return false;
	}

	private void resetCurrentContent() {
		// Child 0 is the view that setTabs put inside the container.
		View currentContent = containers.get(currentIndex).getChildAt(0);
		if (currentContent instanceof PopupContent) {
			((PopupContent) currentContent).hide();
		}
	}

	final void togglePopup() {
		if (popupWindow == null) {
			// Created lazily with the current container as content; later calls reuse this window
			// and swap its content in showPopup.
			popupWindow = new PopupWindow(containers.get(currentIndex), screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// Both branches flip visibility: a hidden popup is shown and a showing one is dismissed
		// and its content reset. The checked state only decides whether onDismiss is registered
		// before dismissing. toggleButton must be non-null here.
		if (toggleButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showPopup(currentIndex);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				this.resetCurrentContent();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				this.resetCurrentContent();
			} else {
				showPopup(currentIndex);
			}
		}
	}

	public void setTabText(String str, int tabIndex) {
		// Only the upper bound is checked; a negative index throws.
		if (tabIndex < toggleButtons.size()) {
			toggleButtons.get(tabIndex).setText(str);
		}
	}

	public void setTabIcon(int icon, int tabIndex) {
		if (tabIndex < toggleButtons.size()) {
			// Places the icon on the left and a fixed arrow drawable on the right.
			toggleButtons.get(tabIndex).setCompoundDrawablesWithIntrinsicBounds(
					icon, 0, R.drawable.classify_arrow,0);
		}
	}

	@Override
	public void onDismiss() {
	}

	private void showPopup(int index) {
		// show() goes to the content at currentIndex, while the window content is swapped to
		// index; togglePopup passes currentIndex, so both match.
		View currentContent = containers.get(currentIndex).getChildAt(0);
		if (currentContent instanceof PopupContent) {
			((PopupContent) currentContent).show();
		}
		if (popupWindow.getContentView() != containers.get(index)) {
			popupWindow.setContentView(containers.get(index));
		}

		// Anchored below this strip with no offset.
		popupWindow.showAsDropDown(this, 0, 0);
	}

	public Drawable getTabIcon(int tabIndex) {
		if (tabIndex < toggleButtons.size()) {
			// Element 0 of getCompoundDrawables is the left drawable, where setTabs and setTabIcon
			// put the icon.
			return toggleButtons.get(tabIndex).getCompoundDrawables()[0];
		} else {
			return null;
		}
	}

	public String getTabText(int tabIndex) {
		if (tabIndex < toggleButtons.size()) {
			return (String) toggleButtons.get(tabIndex).getText();
		} else {
			return null;
		}
	}

	public static interface OnItemSelectedListener {
		public void onIndexSelected(int tabIndex);
	}

}
