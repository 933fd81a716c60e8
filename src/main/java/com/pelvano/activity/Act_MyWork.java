/*
 * Shows a menu screen whose back bar and two entries, the part-time row and the terminal row, each
 * get their own listener class built with this activity; onCreate itself loads no data.
 */
package com.pelvano.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 我的工作
 * 
 * 
 */
public class Act_MyWork extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mywork);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layoutComment);
		backLayout.setOnClickListener(new MyWorkBackClickListener(this));

		RelativeLayout parttimeLayout = (RelativeLayout) findViewById(R.id.layoutParttime);
		parttimeLayout.setOnClickListener(new PartTimeLayoutClickListener(this));

		RelativeLayout terminalLayout = (RelativeLayout) findViewById(R.id.layoutTerminal);
		terminalLayout.setOnClickListener(new TerminalLayoutClickListener(this));
	}
}
