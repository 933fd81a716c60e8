/*
 * Shows a list of announcements fetched from the server plus two fixed rows that open bundled HTML
 * pages. onCreate binds the views, then starts an asynchronous GET only when the network is
 * available. AnnouncementResponseHandler parses the JSON reply and, on code 200, passes the list
 * to showList. Tapping an announcement opens Act_AnnouncementItem with the item's id and a title
 * cut to at most eight characters.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.adapter.AnnounceAdapter;
import com.pelvano.dto.AnnounceResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.ResponseCallback;
import com.pelvano.util.NetworkUtil;

import java.util.List;

import org.apache.http.Header;

public class Act_Announcement extends BaseActivity implements View.OnClickListener {
	private Context context;
	private RelativeLayout guaranteeLayout;
	private RelativeLayout instructionsLayout;
	private ListView listView;
	
	private final String pageName = "AnnouncementListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_announcement);

		context = this;
		initViews();

		if (NetworkUtil.isNetworkAvailable(context)) {
			loadAnnouncements();
		}
	}

	private void initViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.backLayout);
		guaranteeLayout = (RelativeLayout) findViewById(R.id.rL1);
		instructionsLayout = (RelativeLayout) findViewById(R.id.rL2);
		guaranteeLayout.setOnClickListener(this);
		instructionsLayout.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
	}

	/**
	 * The list is final so the click listener can look up the tapped row by position in the same
	 * list the adapter shows.
	 */
	private void showList(final List<AnnounceResult> list) {
		AnnounceAdapter adapter = new AnnounceAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				openItem(list.get(position).getId(), list.get(position)
						.getTitle());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;
		// Both fixed rows open Act_ShowHtml with a "url" pointing into the app's assets and a
		// "title" taken from string resources.
		case R.id.rL1:
			Intent it = new Intent(context, Act_ShowHtml.class);
			it.putExtra("url", "file:///android_asset/ym_guarantee.html");
			it.putExtra("title", getString(R.string.ym_guarantee));
			startActivity(it);
			break;
		case R.id.rL2:
			Intent it1 = new Intent(context, Act_ShowHtml.class);
			it1.putExtra("url", "file:///android_asset/ym_play.html");
			it1.putExtra("title", getString(R.string.ym_instructions_for_use));
			startActivity(it1);
			break;
		default:
			break;
		}
	}

	private void loadAnnouncements() {
		HttpClient httpClient = new HttpClient();
		httpClient.get(ApiUrls.ANNOUNCEMENT_LIST_URL, null,
				new AnnouncementResponseHandler());
	}

	// 打开公告详情
	private void openItem(int id, String title) {
		String titleStr = "";
		// Titles longer than eight characters are cut, so a twelve-character title becomes its
		// first eight; shorter ones pass unchanged.
		if (title.length() > 8){
			titleStr = title.substring(0, 8);
		}else{
			titleStr = title;
		}
		
		
		Intent intent = new Intent(context, Act_AnnouncementItem.class);
		intent.putExtra("id", id);
		intent.putExtra("title", titleStr);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		// 友盟统计
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		// 友盟统计
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		// onRelease runs before the base onDestroy.
		onRelease();
		super.onDestroy();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The list reference is dropped only when the list had at least one child view.
		if (listView != null) {
			if (listView.getChildCount() > 0) {
				for (int i = 0; i < listView.getChildCount(); i++) {
					View view = listView.getChildAt(i);
					if (view != null) {
					}
				}
				listView = null;
			}
		}
	}

	class AnnouncementResponseHandler implements ResponseCallback {
		@Override
		public void onSuccess(int i, Header[] arg1, String result) {
			try {
				Gson gson = new Gson();
				ResponseResult responseResult = gson.fromJson(result,
						new TypeToken<ResponseResult<List<AnnounceResult>>>() {
						}.getType());
				// 200 shows the list, 305 and unknown codes show the server's codeInfo, and 301
				// shows nothing.
				switch (responseResult.getCode()) {
				// 表示请求成功
				case 200:
						// The cast relies on the TypeToken above, which makes Gson build a List of
						// AnnounceResult.
						List<AnnounceResult> list = (List<AnnounceResult>) responseResult
							.getData();
						showList(list);
					break;
				case 305:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					break;
				case 301:
					break;
				default:
					Toast.makeText(context, responseResult.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				// A reply that fails to parse is only logged, and the list stays empty.
				e.printStackTrace();
			}
		}

		/**
		 * Transport failures are ignored, leaving the list empty with no message.
		 */
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		}
	}
}
