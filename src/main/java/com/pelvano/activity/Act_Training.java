/*
 * Loads the training list from the server once, when the screen is created, and opens a detail
 * screen for a chosen entry. The request is sent only when the network is available, with a
 * TrainingListCallback tied to this activity. showTrainings fills the list, and openDetail passes
 * the chosen item under the "train_detail" key that Act_TraningDetail reads.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.TrainingAdapter;
import com.pelvano.dto.TrainingResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;

import java.util.List;

/**
 * 培训列表界面
 * 
 *
 */
public class Act_Training extends BaseActivity {
	Context context;
	ListView listView;

	private final String pageName = "Act_Training";

	/**
	 * 打开培训详情
	 */
	void openDetail(TrainingResult result) {
		Intent intent = new Intent(context, Act_TraningDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("train_detail", result);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示培训列表
	 */
	void showTrainings(List list) {
		listView.setAdapter(new TrainingAdapter(context, list));
		// The click listener gets the same list as the adapter, so item positions line up.
		listView.setOnItemClickListener(new TrainingItemClickListener(this, list));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_training);

		context = this;

		((LinearLayout) findViewById(R.id.layout_back))
				.setOnClickListener(new BackClickListener(this));

		listView = (ListView) findViewById(R.id.training_listview);

		// When offline no request is made and the list stays empty, and this screen offers no
		// retry.
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			client.get(ServerConfig.buildUrl(ServerConfig.trainingListPath), null,
					new TrainingListCallback(this));
		}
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
