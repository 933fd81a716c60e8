/*
 * Job search screen: it shows past keywords and hot-job names as tags, and a non-empty typed
 * keyword is saved to history and passed to SearchResult. History lives in AppPrefs as one
 * '/'-joined string that saveSearchHistory appends to and refreshHistory splits into tags at
 * creation and on every resume. Hot jobs for the stored city arrive asynchronously through
 * HotJobsCallback, which hands the parsed list to showHotJobs.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.dto.City;
import com.pelvano.dto.HotJobs;
import com.pelvano.dto.ResponseResult;
import com.pelvano.flowlayout.TagAdapter;
import com.pelvano.flowlayout.TagFlowLayout;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.ClearEditText;

import java.util.List;

import org.apache.http.Header;
import com.pelvano.util.ToastHelper;

/**
 * 功能：搜索职位，展示搜索历史与热门职位
 */
public class SearchWorksActivity extends BaseActivity implements View.OnClickListener{
    private ClearEditText searchInput;
    private TextView searchButton;
	private ImageView backButton;
    TextView historyView;
	TagFlowLayout historyFlowLayout;
	TagFlowLayout hotJobsFlowLayout;
	/**
	 * Replaced on each refreshHistory call that finds saved history; stays null while the history
	 * is empty.
	 */
	private TagAdapter<String> historyAdapter;
    
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, SearchWorksActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_works);
		initViews();
		// Hot jobs are requested only when a network is available. Offline, the hot-jobs layout
		// never gets an adapter. The request uses the city id currently stored in AppPrefs, or 0
		// without one.
		if(NetworkUtil.isNetworkAvailable(activity)){
			RequestParams hotJobsParams = new RequestParams();
			City city = AppPrefs.getCity();
			int cityId = city == null ? 0 : city.getId();
			Logger.log("出了几百次bug", String.valueOf(cityId));
			hotJobsParams.add("cityId", String.valueOf(cityId));
			httpClient.get(
					ServerConfig.buildUrl(ServerConfig.hotskTypeOnePath),
					hotJobsParams, new HotJobsCallback());
			}
	}
	
	private void initViews() {
		searchInput=(ClearEditText) findViewById(R.id.et_searchWorks);
		backButton = (ImageView) findViewById(R.id.iv_arrowLeft);
		backButton.setOnClickListener(this);
		searchButton=(TextView) findViewById(R.id.tv_search);
		historyView=(TextView) findViewById(R.id.tv_history);
		historyFlowLayout=(TagFlowLayout) findViewById(R.id.id_flowlayout);
		hotJobsFlowLayout=(TagFlowLayout)findViewById(R.id.flowlayout_hotWorks);
		searchButton.setOnClickListener(this);
		// Fills the history tags as soon as the views exist; onResume repeats this right after
		// onCreate.
		refreshHistory();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshHistory only toggles historyView, so the tag layout is forced visible here.
		historyFlowLayout.setVisibility(View.VISIBLE);
		refreshHistory();
	}
	/**
	 * 刷新历史记录
	 */
	public void refreshHistory(){
		String worksHistory=AppPrefs.getWorksHistory();
		if (!StringUtils.isEmpty(worksHistory)) {
			historyView.setVisibility(View.VISIBLE);
			// A fixed extra label is appended as the last tag; e.g. stored "java/cook" yields
			// three tags: "java", "cook" and that label.
			worksHistory=worksHistory+"/清除记录";
			String[] mVals = worksHistory.split("/");
			LayoutInflater mInflater = LayoutInflater.from(activity);
			// A new adapter replaces the old one each time; it receives this activity as well as
			// the split labels.
			historyAdapter = new SearchWorksTagAdapter(this,mVals, mInflater);
			historyFlowLayout.setAdapter(historyAdapter);
		}else {
			historyView.setVisibility(View.GONE);
		}
	}
		
	/**
	 * Attaches a SearchWorksTagClickListener carrying that tag's keyword to the given view.
	 */
	void bindHistoryClick(TextView historyButton,final String keyWords) {
		historyButton.setOnClickListener(new SearchWorksTagClickListener(this, keyWords));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrowLeft:
			finish();
			break;
		case R.id.tv_search:
			// Trimmed, so input of only spaces counts as empty and shows a toast instead of
			// searching.
			String keyWords=searchInput.getText().toString().trim();
			if(StringUtils.isEmpty(keyWords)){
				ToastHelper.show(activity, "关键字不能为空");
			}else {
				// Saved before SearchResult starts, so the keyword is already in AppPrefs when
				// onResume rebuilds the tags on return.
				saveSearchHistory();
				SearchResult.startWithKeyword(activity, keyWords);
			}
		break;
		default:
			break;
		}
	}
	
	// 历史记录以“/”分隔保存，已存在的关键字不重复添加
	private void saveSearchHistory() {
		String keyWords=searchInput.getText().toString().trim();
		if (!StringUtils.isEmpty(keyWords)) {
			String worksHistory=AppPrefs.getWorksHistory();
			StringBuffer buffer=new StringBuffer(worksHistory);
			boolean isContain=false;
			if (StringUtils.isEmpty(worksHistory)) {
				AppPrefs.setWorksHistory(keyWords);
			}else {
				// With a '/', each part is compared exactly; e.g. "java/cook" plus "cook" stays
				// unchanged, plus "chef" becomes "java/cook/chef".
				if(worksHistory.indexOf("/")!=-1){
					String[] s=worksHistory.split("/");
					for(int i=0;i<s.length;i++){
						if(s[i].equals(keyWords)) {
							isContain=true;
							break;
						}
					}
					if(!isContain){
						buffer.append("/");
						buffer.append(keyWords);
					}
				}else {
					// A single stored keyword is compared whole; "java" plus "cook" becomes
					// "java/cook".
					if(!worksHistory.equals(keyWords)){
						buffer.append("/");
						buffer.append(keyWords);
					}
				}
				AppPrefs.setWorksHistory(buffer.toString());
			}
		}
	}
	
	/**
	 * Handles the hot-jobs reply: code 200 fills the hot tags, any other code shows the server's
	 * codeInfo in a toast.
	 */
	class HotJobsCallback extends HttpClient.JsonResponseHandler {

		private HotJobsCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson gson = new Gson();
				ResponseResult<List<HotJobs>> result = gson.fromJson(response,
						new HotJobsResultToken(this).getType());
				Logger.log("hot jobs::", response);
				if (result.getCode() == 200) {			
					List<HotJobs> hotJobsList = result.getData();
					showHotJobs(hotJobsList);
				} else {
					Toast.makeText(activity, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Parse errors are only printed, leaving the hot-jobs area without tags.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String errorResponse, Throwable error) {
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
			// A forced-update reply opens the upgrade dialog instead of showing hot jobs.
			new UpgradeDialog(activity).showDialog();			
		}

	}
	
	private void showHotJobs(List<HotJobs> hotJobsList){
		String s[]=new String[hotJobsList.size()];
		for(int i=0;i<s.length;i++)
		{
			s[i]=hotJobsList.get(i).getName();
		}
		LayoutInflater mInflater = LayoutInflater.from(activity);
		// The adapter gets the names array twice, plus the full HotJobs list and this activity.
		HotWorksTagAdapter adapter=new HotWorksTagAdapter(this, s, mInflater, s, hotJobsList);
		hotJobsFlowLayout.setAdapter(adapter);
	}
}
