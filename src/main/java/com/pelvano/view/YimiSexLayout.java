/*
 * Two-option sex selector inflated from the sex layout. Both text views share one SexClickListener
 * that gets this layout. sex starts at 1, but init applies no backgrounds, so the layout's own
 * styling shows until setSex runs. setSex highlights the chosen option and resets the other.
 */
package com.pelvano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.activity.R;

public class YimiSexLayout extends LinearLayout {
	TextView girlView;
	TextView boyView;
	Context context;
	int sex;
	/**
	 * Field initializers run before the constructor body, so this listener exists when init
	 * attaches it.
	 */
	View.OnClickListener clickListener = new SexClickListener(this);

	public YimiSexLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public YimiSexLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public YimiSexLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		//默认为男
		sex=1;
		// A non-null root means the inflated views are attached to this layout.
		LayoutInflater.from(context).inflate(R.layout.sex, this);
		girlView = (TextView) findViewById(R.id.role_sex_girl);
		boyView = (TextView) findViewById(R.id.role_sex_boy);
		girlView.setOnClickListener(clickListener);
		boyView.setOnClickListener(clickListener);
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
		
		// Only 1 and 2 change backgrounds; any other value is stored with the current backgrounds
		// left as they are.
		switch (sex) {
		case 1:

			boyView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.sex_focus_bg));
			girlView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.sex_normal_bg));

			break;
		case 2:
			girlView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.sex_focus_bg));

			boyView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.sex_normal_bg));
			
			break;
		default:
			break;
		}
	}

}
