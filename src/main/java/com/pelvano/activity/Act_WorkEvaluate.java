/*
 * Lets the user rate and comment on a job passed in under the "itemWork" extra, then posts the
 * evaluation. onCreate stores the job id, the rating bar's starting value and the comment field.
 * It also fills a summary with company logo, pay, hours and date. Pressing submit while online
 * posts the job id, the current rating field and the comment text, with the access token, to the
 * evaluation endpoint, and passes an EvaluateCallback tied to this activity. Offline the press
 * does nothing.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.squareup.picasso.Picasso;
import com.pelvano.dto.ItemPendingWork;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

/**
 * 工作评价
 *
 */
public class Act_WorkEvaluate extends BaseActivity implements View.OnClickListener {
	Context context;
	/**
	 * Starts at the rating bar's initial value and is read only on submit. The
	 * RatingChangeListener built in onCreate is handed this activity.
	 */
	float rating;
	private int jobId;
	private final String pageName = "Act_WorkEvaluate";

	private EditText contentInput;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.JobEvaluate_submit_button:
			if (NetworkUtil.isNetworkAvailable(context)) {
				HttpClient client = new HttpClient();
				client.setToken(AppPrefs.getAccessToken());
				RequestParams params = new RequestParams();
				params.add("jobregiId", String.valueOf(jobId));
				// String.valueOf on a float gives a decimal form, so 4 stars is sent as "4.0".
				params.add("rate", String.valueOf(rating));
				String text = contentInput.getText().toString();
				params.add("content", text == null ? "" : text);
				client.post(ServerConfig.buildUrl(ServerConfig.jobEvaluatePath), params,
						new EvaluateCallback(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_evaluate);

		context = this;

		Intent intent = getIntent();
		ItemPendingWork itemWork = (ItemPendingWork) intent
				.getSerializableExtra("itemWork");
		
		// Only the id is kept in a field; the rest of the item is used just to fill the summary
		// below.
		jobId = itemWork.getId();

		RatingBar ratingBar = (RatingBar) findViewById(R.id.rbar_evaluate_level);
		rating = ratingBar.getRating();
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

		((LinearLayout) findViewById(R.id.layout_back))
				.setOnClickListener(this);

		RelativeLayout jobInfoLayout = (RelativeLayout) findViewById(R.id.evaluate_job_rl_layout);
		ImageView leftImageView = (ImageView) jobInfoLayout
				.findViewById(R.id.iv_job_logo);
		//公司名
		TextView tvCorpName = (TextView) jobInfoLayout
				.findViewById(R.id.tv_job_employer);
		//工作时间
		TextView tvWorktime = (TextView) jobInfoLayout
				.findViewById(R.id.tv_job_hours);
		TextView tvPay = (TextView) jobInfoLayout.findViewById(R.id.tv_job_pay);
		TextView textDate = (TextView) jobInfoLayout
				.findViewById(R.id.tv_job_date);

		((Button) findViewById(R.id.JobEvaluate_submit_button))
				.setOnClickListener(this);

		String logoImagePath = itemWork.getCorpLogo();
		// A null or empty logo path falls back to the launcher icon. Otherwise the relative path
		// is appended to the CDN url.
		if (logoImagePath == null || "".equals(logoImagePath)) {
			leftImageView.setBackgroundResource(R.drawable.ic_launcher);
		} else {
			Picasso.with(context).load(ServerConfig.cdnUrl
					+ logoImagePath).into(leftImageView);
		}

		String name = itemWork.getCorpName();
		tvCorpName.setText(name);

		// Pay and hours are shown as the raw values followed by fixed suffix text.
		tvPay.setText(itemWork.getActulWorkPay() + "\u5143");

		tvWorktime
				.setText(itemWork.getActulWorkHours() + "\u5c0f\u65f6");

		// The job date is narrowed to int before formatting, as on the training detail screen.
		textDate.setText(DateUtils.format((int) itemWork.getJobDate(), DateUtils.DateFormat.FORMAT_YYYY_MM_dd));

		// Bound last, but still before any click can reach onClick, which reads it on submit.
		contentInput = (EditText) findViewById(R.id.JobEvaluate_content_edit);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

}
