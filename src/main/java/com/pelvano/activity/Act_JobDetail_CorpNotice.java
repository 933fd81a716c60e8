/*
 * Shows a company notice passed in the intent under "text" on a screen without a title bar, and
 * closes when the close icon is tapped.
 */
package com.pelvano.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.util.Logger;

public class Act_JobDetail_CorpNotice extends BaseActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView for the window feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_job_detail_corp_notice);
		
		TextView noticeText = (TextView)findViewById(R.id.tv_notice);
		String text = getIntent().getStringExtra("text");
		// With no text extra, the layout's own text stays in place.
		if(text != null){
			noticeText.setText(text);
		}
		View closeImg = findViewById(R.id.iv_close);
		closeImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_close:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e("Act_JobDetail_CorpNotice", "onDestroy");
	}
	
}
