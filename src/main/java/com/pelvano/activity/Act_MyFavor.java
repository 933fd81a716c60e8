/*
 * Shows the signed-in user's favorited jobs in a swipeable list and lets the user remove entries.
 * On create, the activity requests the favorites list for the stored user id. FavorListHandler
 * parses the reply into ItemFavorResult objects and then either fills a FavorAdapter or switches
 * to the empty or error panel. Codes 302, 303 and 304 send the user to LoginActivity, and
 * onActivityResult then reloads the list or closes the activity, depending on whether login
 * reported "success". The delete reply goes to DeleteFavorHandler, which drops selectedItem
 * locally, reloads, and asks for the favorite count so that a zero count shows the empty panel.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.database.CityDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobTypeLogoDao;
import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dto.ItemFavorResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.widget.ListViewCompat;
import com.pelvano.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import com.pelvano.util.ToastHelper;
import com.pelvano.util.Logger;

/**
 * Serves as the click listener for the retry button and as the slide listener of every row's
 * SlideView, so it can keep at most one row swiped open.
 */
public class Act_MyFavor extends BaseActivity implements
		View.OnClickListener, SlideView.OnSlideListener {

	private ListViewCompat listView;

	private RelativeLayout loadingView;
	private RelativeLayout emptyView;
	private RelativeLayout errorView;

	private Button retryButton;

	private FavorAdapter adapter;

	/**
	 * The row last reported open by onSlide; it is reset when a different row starts sliding.
	 */
	private SlideView currentSlideView;

	/**
	 * Replaced by the parsed list on each successful load; the adapter holds this same reference,
	 * so removals here appear after notifyDataSetChanged.
	 */
	List<ItemFavorResult> favorList; // 收藏列表
	com.pelvano.dialog.LoadingDialog progressDialog;
	/**
	 * The row targeted by a delete; DeleteFavorHandler removes this object from favorList when the
	 * server answers 200.
	 */
	ItemFavorResult selectedItem;// 当前选择的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_favor);
		// Empty until the first successful load replaces it.
		favorList = new ArrayList<ItemFavorResult>();
		initViews();
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("我的收藏");
		// The request is asynchronous, so the panels change only from the FavorListHandler
		// callbacks.
		loadFavorites();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	private void initViews()
	{
		// Created once here; loadFavorites shows it and the handlers dismiss it.
		progressDialog = new com.pelvano.dialog.LoadingDialog(activity);
		listView = (ListViewCompat) findViewById(R.id.list);

		loadingView = (RelativeLayout) findViewById(R.id.loading);


		emptyView = (RelativeLayout) findViewById(R.id.loading_null);

		errorView = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		// The retry button sits inside the error panel, and onClick re-runs loadFavorites for it.
		retryButton = (Button) errorView.findViewById(R.id.loadServiceBtn);
		retryButton.setOnClickListener(this);
	}

	/**
	 * 加载收藏数据
	 */
	private void loadFavorites() {
		// The stored user id is sent as "stuId".
		int employId = AppPrefs.getUserId();
		// Without a network, no request is made and no panel changes.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			progressDialog.show();
			// All three result panels are hidden while the request is in flight; the handler shows
			// whichever one applies.
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(employId));
			httpClient.request(ServerConfig.buildUrl(ServerConfig.favorListPath), params,
					new FavorListHandler());
		}
	}

	/**
	 * 显示收藏，如果列表为空，则显示空页面
	 */
	private void showFavorites(List<ItemFavorResult> edData) {
		// The list is shown first; in the empty case showEmptyView hides it again.
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		if (edData == null || edData.size() == 0) {
			showEmptyView();
		} else {
			// A new adapter is built on every non-empty load, so a reload after a delete rebinds
			// all rows from fresh data.
			this.favorList = edData;
			// 填充数据
			adapter = new FavorAdapter(favorList);

			listView.setAdapter(adapter);

			// A fresh item-click listener is attached on each load.
			listView.setOnItemClickListener(new MyFavorItemClickListener(this));
		}
	}

	/**
	 * Called from getView for every bound row. Recycled rows get a new listener carrying the
	 * current row's data, which replaces the old one.
	 */
	public void bindItemClick(ViewGroup btnDel, ItemFavorResult data) {
		btnDel.setOnClickListener(new MyFavorDeleteClickListener(this, data));
	}

	/**
	 * 跳转登陆，requetCode成功后返回
	 */
	private void goLogin(int requestCode) {
		// The request code tells onActivityResult what to do. Code 2, used after a delete, only
		// closes the activity when login fails. Code 3, used while loading, also reloads on
		// success.
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_MyFavor.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onSlide(View view, int state) {
		// If another row starts sliding, the previously open row is closed first. For example,
		// with row A open, a swipe on row B resets A; B is stored only if the state is 2.
		if (currentSlideView != null && currentSlideView != view) {
			currentSlideView.reset();
		}
		if (state == 2)
			currentSlideView = (SlideView) view;
	}

	public void onClick(View v) {
		// Both retry button ids reload; other ids are ignored.
		switch (v.getId()) {
		case R.id.loadServiceBtn:
		case R.id.loadBtn:
			loadFavorites();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Starts empty, so a null result Intent counts as not "success" and closes the activity
		// for request codes 2 and 3.
		String result = "";
		if (data != null)
			result = data.getStringExtra("login");
		Log.e("yimi", "result" + result);

		if (requestCode == 2)
		{
			if (!"success".equals(result))// 取消登录，退出当前
				this.finish();
		}

		if (requestCode == 3)
		{
			if (!"success".equals(result))// 取消登录，退出当前
				this.finish();
			else
				loadFavorites();
		}
	}

	private void showLoadError()
	{
		// Hides the list's empty view, if one is set, so it does not show alongside the error
		// panel.
		if (listView.getEmptyView() != null)
			listView.getEmptyView().setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	private void showEmptyView()
	{
		// Hides both the list and the loading view, leaving only the empty panel visible.
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 收藏岗位列表
	 *
	 */
	private class FavorListHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData,
				Throwable throwable) {
			// A failed HTTP request shows the error panel with its retry button.
			showLoadError();
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonResponse) {
			// A forced-update reply shows the upgrade dialog and falls back to the empty panel.
			new com.pelvano.session.UpgradeDialog(Act_MyFavor.this).showDialog();
			showEmptyView();
			progressDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
			// Dismissed first, so every later path, including the login redirect and parse errors,
			// leaves no dialog on screen.
			progressDialog.dismiss();
			List<ItemFavorResult> list = null;
			JSONObject obj;
			try {
				obj = new JSONObject(rawJsonResponse);
				int code = obj.getInt("code");
				// Login-required codes return before "data" is read, so the redirect still happens
				// when the reply has no array.
				if (code == 302 || code == 303 || code == 304) {// 需要登录
					goLogin(3);
					return;
				}
				JSONArray datas = obj.getJSONArray("data");
				list = new ArrayList<ItemFavorResult>();
				for (int i = 0; i < datas.length(); i++) {
					list.add(new ItemFavorResult(datas.getJSONObject(i)));
				}
				Logger.log("收藏的json :", rawJsonResponse);
				// Only code 200 fills the list. Any other code toasts "codeInfo" and leaves the
				// panels hidden, as loadFavorites set them.
				if (code == 200) {// 成功
					showFavorites(list);
				} else if (code == 302 || code == 303 || code == 304) {
					ToastHelper.show(activity,"到登录去啊");
					goLogin(3);
				} else {
					Toast.makeText(activity,obj.getString("codeInfo"),Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any parse failure, such as a missing "code" or "data", shows the empty panel
				// instead of the error panel.
				e.printStackTrace();
				showEmptyView();
			}
		}
	}

	/**
	 * 收藏数量
	 */
	class FavorStatusHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData,
				Throwable throwable) {
			showLoadError();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonResponse) {
			showEmptyView();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse) {
			// The status stays 0 if parsing throws, so a malformed reply also shows the empty
			// panel. A non-200 code sets it to -1, which avoids that. A count of 0 shows the empty
			// panel; a count of 5 leaves the panels unchanged.
			int status = 0;
			try {
				Gson gson = new Gson();
				// MyFavorCountResultType supplies the generic type, so Gson reads "data" as an
				// Integer.
				ResponseResult<Integer> result = gson.fromJson(rawJsonResponse,
						new MyFavorCountResultType(this).getType());
				if (result.getCode() == 200) {
					status = result.getData();
				} else {
					Toast.makeText(activity, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
					status = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (status == 0) {
				showEmptyView();
			}
		}
	}

	/**
	 * 判断是否有收藏
	 */
	private void loadFavorStatus(int employId) {
		// Like loadFavorites, this sends nothing when the network is unavailable.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(employId));
			httpClient.request(ServerConfig.buildUrl(ServerConfig.favorSumPath), params,
					new FavorStatusHandler());
		}
	}

	/**
	 * 移除收藏
	 *
	 */
	class DeleteFavorHandler extends HttpClient.JsonResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, String rawJsonData,
				Throwable throwable) {
			// On failure the list stays unchanged; the dialog is the only thing cleaned up.
			progressDialog.dismiss();
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers, String rawJsonResponse) {
			new com.pelvano.session.UpgradeDialog(Act_MyFavor.this).showDialog();
			progressDialog.dismiss();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse) {
			progressDialog.dismiss();
			Logger.log("删除：：", rawJsonResponse+"?????");
			try {
				Gson gson = new Gson();
				ResponseResult<String> result = gson.fromJson(rawJsonResponse,
						new MyFavorDeleteResultType(this).getType());
				int code = result.getCode();
				if (code == 200) {
					Toast.makeText(activity,"删除成功", Toast.LENGTH_SHORT).show();
					// The item is removed locally and the adapter is refreshed, then the list is
					// reloaded from the server, which shows the progress dialog again.
					favorList.remove(selectedItem);
					adapter.notifyDataSetChanged();
					loadFavorites();
				} else if(code == 302 || code == 303 || code == 304){
					goLogin(2);
				}else {
					Toast.makeText(activity,result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs after every successful HTTP reply, whatever its code, so the count check also
			// follows a rejected delete.
			int employId = AppPrefs.getUserId();
			loadFavorStatus(employId);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class FavorAdapter extends BaseAdapter {
		private List<ItemFavorResult> items;

		public FavorAdapter(List<ItemFavorResult> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled views come from this method and are always SlideViews, so the cast holds
			// for views this adapter created.
			SlideView slideView = (SlideView) view;
			ItemViewHolder viewHolder;
			if (slideView == null) {
				View itemView = LayoutInflater.from(activity).inflate(
						R.layout.item_collect_job, null);
				slideView = new SlideView(activity);
				slideView.setContentView(itemView);
				viewHolder = new ItemViewHolder(slideView);
				slideView.setOnSlideListener(Act_MyFavor.this);
				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) slideView.getTag();
			}
			ItemFavorResult itemFavorResult = items.get(position);
			// The row's SlideView is stored on the item and reset, so a recycled view does not
			// appear swiped open.
			itemFavorResult.setSlideView(slideView);

			itemFavorResult.getSlideView().reset();

			bindItemClick(viewHolder.holder, itemFavorResult);

			// 数据显示
			String logoUrl = itemFavorResult.getCorpLogo();// 公司logo
			// The logo name is looked up in the memory cache first, then in the database, and the
			// result is cached. An empty name counts as a miss, so empty names are queried again
			// on each bind.
			int i = itemFavorResult.getJobtypeId();
			String logoName = JobTypeLogoBiCache.get(i);
			if (StringUtils.isEmpty(logoName)) {
				logoName = JobTypeLogoDao.getJobTypeLogoName(i);
				JobTypeLogoBiCache.put(i, logoName);
			}
			// The company logo URL is preferred; the job-type logo name is the fallback.
			if (StringUtils.isEmpty(logoUrl)) {
				activity.loadImage(logoName, viewHolder.logo, true);
			} else {
				activity.loadImage(logoUrl, viewHolder.logo, true);
			}
			// 精英推荐
			viewHolder.jobTypeRecommend.setVisibility(itemFavorResult.getIsElite() == 1 ? View.VISIBLE : View.GONE);
			// 推荐
			viewHolder.jobTypeOther.setVisibility(itemFavorResult.getIsRecommend() == 1 ? View.VISIBLE : View.GONE);
			// An area id of 0 shows "全城" (whole city) instead of a city name lookup.
			if (itemFavorResult.getAreaId() != 0) {
				viewHolder.workAddress.setText(CityDao
						.getCityName(itemFavorResult.getAreaId()));
			} else {
				viewHolder.workAddress.setText("全城");
			}
			if (!StringUtils.isEmpty(itemFavorResult.getName())) {
				viewHolder.jobName.setText(itemFavorResult.getName());
			}
			int payTypeId = itemFavorResult.getPayUnit();

			// The pay unit name uses the same cache-then-database lookup as the logo.
			String payMode = com.pelvano.dictcache.PayUnitNameCache.get(payTypeId);
			if (payMode == null || "".equals(payMode)) {
				payMode = JobPayUnitDao.getJobPayUnitName(payTypeId);//结算方式
				com.pelvano.dictcache.PayUnitNameCache.put(payTypeId, payMode);
			}
			viewHolder.payMode.setText(payMode);

			// A pay of 0 shows "面议" and makes the unit INVISIBLE, which keeps its space. A pay of
			// 150 shows "150" with the unit visible.
			if (items.get(position).getPay() == 0) {
				viewHolder.pay.setText("面议");
				viewHolder.payMode.setText("");
				viewHolder.payMode.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.pay.setText("" + items.get(position).getPay());
				viewHolder.payMode.setVisibility(View.VISIBLE);
			}
			// Remaining slots are count minus regiNum; a count of 10 with 7 registered gives "剩余
			// 3人".
			viewHolder.oddPerson.setText("剩余 "
					+ (itemFavorResult.getCount() - itemFavorResult
							.getRegiNum()) + "人");

			// Type 2 shows the time remaining until the end time. Other types show the start and
			// end times formatted with style 3.
			if (itemFavorResult.getType() == 2) {
				viewHolder.oddTime.setText("剩余"
						+ DateUtils.getRemainingTime(itemFavorResult.getEndTime(),
								itemFavorResult.getNow()));
			} else {
				viewHolder.oddTime.setText(DateUtils.formatTime(""
						+ itemFavorResult.getStartTime(), 3)
						+ "-"
						+ DateUtils.formatTime(""
								+ itemFavorResult.getEndTime(), 3));
			}
			if (!StringUtils.isEmpty(itemFavorResult
					.getStatusStr())) {
				// The icon is visible only for the two status strings handled below. Any other
				// non-empty status hides it and clears the bitmap.
				viewHolder.statusIcon
						.setVisibility(itemFavorResult
								.getStatusStr().equals("已结束")
								|| itemFavorResult.getStatusStr()
										.equals("已报满") ? View.VISIBLE
								: View.GONE);
				if (itemFavorResult.getStatusStr()
						.equals("已结束")) {
					viewHolder.statusIcon
							.setImageResource(R.drawable.over_icon);
				} else if (itemFavorResult.getStatusStr()
						.equals("已报满")) {
					viewHolder.statusIcon
							.setImageResource(R.drawable.full_icon);
				} else {
					viewHolder.statusIcon
							.setImageBitmap(null);
				}
			} else {
				viewHolder.statusIcon.setVisibility(View.GONE);
			}
			return slideView;
		}
	}

	/**
	 * Caches a row's subview lookups. The holder group is the view that receives the delete click
	 * listener.
	 */
	private static class ItemViewHolder {// 每个list里面item的viewholder
		private SimpleDraweeView logo;
		private TextView jobTypeRecommend;
		private TextView jobTypeOther;

		private TextView jobName;
		private TextView pay;
		private TextView payMode;
		private TextView oddTime;
		private TextView oddPerson;
		private TextView workAddress;
		private ImageView statusIcon;
		private ViewGroup holder;

		/**
		 * The argument is the SlideView that wraps the inflated item layout, so the lookups search
		 * inside it.
		 */
		ItemViewHolder(View view) {
			logo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
			jobTypeRecommend = (TextView) view
					.findViewById(R.id.tv_jobType_recommend);
			jobTypeOther = (TextView) view.findViewById(R.id.tv_jobType_othor);
			jobName = (TextView) view.findViewById(R.id.tv_jobName);
			pay = (TextView) view.findViewById(R.id.tv_pay);
			payMode = (TextView) view.findViewById(R.id.tv_payMode);
			oddTime = (TextView) view.findViewById(R.id.tv_oddTime);
			oddPerson = (TextView) view.findViewById(R.id.tv_oddPerson);
			workAddress = (TextView) view.findViewById(R.id.tv_workAddress);
			holder = (ViewGroup) view.findViewById(R.id.holder);
			statusIcon = (ImageView) view.findViewById(R.id.iv_status);
		}

	}
}
