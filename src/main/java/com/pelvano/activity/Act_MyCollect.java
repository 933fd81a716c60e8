/*
 * Shows the signed-in user's saved job postings, lets them select and delete entries, and opens a
 * job's detail page on tap. onStart checks for a stored user id and calls loadCollects, which
 * posts to the list endpoint; CollectListCallback parses the reply and hands the items to
 * showCollects, which builds a CollectAdapter. Tapping edit shows checkboxes, and
 * CheckChangeListener records the checked rows in the adapter. Tapping delete posts those ids;
 * DeleteCallback then asks for the remaining count and leaves edit mode, and CountCallback shows
 * the empty view when the count is zero. Replies with codes 302–304 open the login screen with
 * request code 2 (delete) or 3 (load), and onActivityResult resumes that step.
 */
package com.pelvano.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dto.ItemCollectResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.view.RoundCornerImageView;
import com.pelvano.view.YimiNetWorkImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The loading, empty, service-error and list views are shown and hidden by the load and callback
 * methods, so only one state is visible at a time.
 */
public class Act_MyCollect extends BaseActivity implements OnClickListener {

	/**
	 * Set in initViews during onCreate; the analytics calls in onResume and onPause and all
	 * inflation rely on it being set by then.
	 */
	private Context context;
	private ListView listView;
	List<ItemCollectResult> collectList;
	private CollectAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout serviceErrorLayout;
	private LinearLayout editLayout;
	private Button deleteButton;
	private Button loadServiceButton;
	/**
	 * Decoded in initViews and recycled in onRelease.
	 */
	private Bitmap defaultLogo = null;
	private final String pageName = "MyCollectActivity";
	/**
	 * Makes sure the login screen is opened at most once per instance; the next onStart without a
	 * user id closes the screen instead.
	 */
	private boolean loginRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_collect);
		collectList = new ArrayList<ItemCollectResult>();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart also runs when the user comes back from job detail or login, so the list is
		// reloaded each time the screen becomes visible again.
		if (AppPrefs.getUserId() != 0) {
			loadCollects();
		} else if (!loginRequested) {
			loginRequested = true;
			gotoLogin(3);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	private void initViews() {
		// Must come first, because the bitmap decode below and later inflation use context.
		context = this;
		defaultLogo = ImageUtils.decodeBitmap(R.drawable.default_logo, context);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		listView = (ListView) findViewById(R.id.list);
		deleteButton = (Button) findViewById(R.id.deleteBtn);

		backLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		// The retry button is looked up inside the error layout, so its id only has to be unique
		// there.
		loadServiceButton = (Button) serviceErrorLayout
				.findViewById(R.id.loadServiceBtn);
		loadServiceButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.editLayout:
			enterEditMode();
			break;
		case R.id.deleteBtn:
			onDeleteClick();
			break;
		// loadBtn belongs to the network-failure view inflated in showNetworkError, whose listener
		// is this activity.
		case R.id.loadBtn:
			loadCollects();
			break;
		case R.id.loadServiceBtn:
			loadCollects();
			break;
		default:
			break;
		}
	}

	private void showCollects(List<ItemCollectResult> collectList) {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// A null or empty reply from the server leaves the list hidden behind the empty layout and
		// keeps the previous adapter.
		if (collectList == null || collectList.size() == 0) {
			showEmptyView();
		} else {
			this.collectList = collectList;
			adapter = new CollectAdapter(this.collectList);
			listView.setAdapter(adapter);
			// A new adapter per load, so any earlier selection and edit mode are dropped.
			listView.setOnItemClickListener(new CollectItemClickListener(this));
		}
	}

	private void openJobDetail(int postId) {
		Intent intent = new Intent(context, Act_JobDetail.class);
		intent.putExtra("jobId", postId);
		startActivity(intent);
	}

	private void enterEditMode() {
		// Each guard makes edit mode reachable only when a non-empty list is on screen, and the
		// last one makes a second tap on edit do nothing while it is already on.
		if (collectList == null || collectList.size() == 0) {
			return;
		}
		if (adapter == null) {
			return;
		}
		if (listView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (deleteButton.getVisibility() != View.GONE) {
			return;
		}
		deleteButton.setVisibility(View.VISIBLE);
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
	}

	private void onDeleteClick() {
		// The delete button also serves as "done": with nothing selected it only leaves edit mode.
		List<Integer> selectedIds = adapter.getSelectedIds();

		if (selectedIds != null && selectedIds.size() > 0) {
			deleteCollects(selectedIds);
		} else {
			exitEditMode();
		}
	}

	private void exitEditMode() {
		deleteButton.setVisibility(View.GONE);
		adapter.setEditMode(false);
		adapter.removeSelected();
	}

	private void deleteCollects(List<Integer> itemIds) {
		// When there is no network the method does nothing, so edit mode and the selection stay as
		// they were.
		int stuId = AppPrefs.getUserId();
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(stuId));
			// comma-separated list of the selected ids
			StringBuffer idBuffer = new StringBuffer();
			// Every id is followed by a comma, so ids 5 and 9 are sent as "5,9,".
			for (Integer id : itemIds) {
				idBuffer.append(id).append(",");
			}
			params.add("ids", idBuffer.toString());
			client.post(ServerConfig.buildUrl(ServerConfig.favorDeletePath), params,
					new DeleteCallback());
		}
	}

	private void gotoLogin(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// The login screen reads this extra to know which screen to return to.
		intent.putExtra("returnActivity", "Act_MyCollect.class");
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Starts as an empty string so a cancelled login with no data counts as not successful;
		// "success".equals also copes with a null extra.
		String resultLogin = "";
		if (data != null) {
			resultLogin = data.getStringExtra("login");
		}

		// 2: login requested while deleting, 3: login requested while loading
		switch (requestCode) {
		case 2:
			if ("success".equals(resultLogin)) {
				// The adapter's selected ids are still present, so the same delete request is sent
				// again.
				onDeleteClick();
			} else {
				// A delete that needed login and was not completed hides the list behind the empty
				// view.
				showEmptyView();
			}
			break;
		case 3:
			if ("success".equals(resultLogin)) {
				loadCollects();
			}
			break;
		default:
			break;
		}
	}

	private void loadCollects() {
		int stuId = AppPrefs.getUserId();

		if (NetworkUtil.isNetworkAvailable(context)) {
			// Only the loading layout stays visible while the request is in flight.
			loadingLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			serviceErrorLayout.setVisibility(View.GONE);
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(stuId));
			client.post(ServerConfig.buildUrl(ServerConfig.favorListPath), params,
					new CollectListCallback());
		} else {
			showNetworkError();
		}
	}

	private void showServiceError() {
		// Hides the network-failure view, if one was attached, so it does not show at the same
		// time as the service error.
		if (listView.getEmptyView() != null) {
			listView.getEmptyView().setVisibility(View.GONE);
		}
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.VISIBLE);
	}

	private void showEmptyView() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void showNetworkError() {
		// Inflates the failure view only when none is attached yet or the attached one is hidden,
		// so repeated failures do not stack copies.
		if (listView.getEmptyView() == null
				|| listView.getEmptyView().getVisibility() == View.GONE) {
			View failtureView = LayoutInflater.from(context).inflate(
					R.layout.loading_network_failture, null);
			Button loadBtn = (Button) failtureView
					.findViewById(R.id.loadBtn);
			loadBtn.setOnClickListener(this);

			((ViewGroup) listView.getParent()).addView(failtureView, 2);
			listView.setEmptyView(failtureView);
		}
	}

	private void refreshCollectCount(int stuId) {
		// The count request is sent only when online; offline, the empty view is not refreshed
		// after a delete.
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("stuId", String.valueOf(stuId));
			client.post(ServerConfig.buildUrl(ServerConfig.favorSumPath), params, new CountCallback());
		}
	}

	/**
	 * Keeps the rows plus a parallel selection, stored both as items and as their item ids, filled
	 * by CheckChangeListener and used by onDeleteClick and removeSelected.
	 */
	class CollectAdapter extends BaseAdapter {
		List<ItemCollectResult> items;
		List<ItemCollectResult> selectedItems;
		List<Integer> selectedIds;
		private boolean editMode = false;

		public CollectAdapter(List<ItemCollectResult> list) {
			items = list;
			selectedItems = new ArrayList<ItemCollectResult>();
			selectedIds = new ArrayList<Integer>();
		}

		@Override
		public int getCount() {
			if (items != null) {
				items.size();
			}
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; rows are found through getItem, not by id.
			return position;
		}

		class ViewHolder {
			private CheckBox checkBox;
			private YimiNetWorkImageView logoImage;
			private TextView businessNameText;
			private TextView jobNameText;
			private TextView payText;
			private TextView payModeText;
			private ImageView settleTypeImage;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
			// row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_collect_job, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
				holder.logoImage = (RoundCornerImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.businessNameText = (TextView) convertView
						.findViewById(R.id.tv_businessName);
				holder.jobNameText = (TextView) convertView
						.findViewById(R.id.tv_jobName);
				holder.payText = (TextView) convertView
						.findViewById(R.id.tv_pay);
				holder.payModeText = (TextView) convertView
						.findViewById(R.id.tv_payMode);
				holder.settleTypeImage = (ImageView) convertView
						.findViewById(R.id.tv_settleType);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every row gets a fixed height of 95 dp, converted to pixels by DensityUtil.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(95.0F)));

			if (editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			// The listener is removed before resetting the box; otherwise setChecked(false) on a
			// recycled row would fire the previous row's listener and drop that row from the
			// selection.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(false);

			ItemCollectResult item = items.get(position);
			String logoUrl = item.getCorpLogo();
			// The same CDN URL, built by prefixing the item's logo path, is passed as both
			// arguments.
			holder.logoImage.loadImage(ServerConfig.cdnUrl + logoUrl,
					ServerConfig.cdnUrl + logoUrl);

			String businessName = item.getCorpName();
			holder.businessNameText.setText(businessName);

			String jobName = item.getName();
			holder.jobNameText.setText(jobName);

			holder.payText.setText(items.get(position).getPay() + "");

			// pay unit names are looked up once and cached
			int payUnitId = item.getPayUnit();
			// A cached value that is null or empty counts as a miss, so the name is read from the
			// local database and stored for later rows with the same unit id.
			String payUnit = PayUnitNameCache.get(payUnitId);
			if (payUnit == null || "".equals(payUnit)) {
				payUnit = JobPayUnitDao.getJobPayUnitName(payUnitId);
				PayUnitNameCache.put(payUnitId, payUnit);
			}

			holder.payModeText.setText(payUnit);

			Bitmap settleBit = null;
			// Ids 1 to 4 each pick a settlement icon; any other id sets a null bitmap, which
			// clears the icon a recycled row may still show.
			switch (item.getJobsettletypeId()) {
			case 1:
				settleBit = ImageUtils.decodeBitmap(R.drawable.rj, context);
				break;
			case 2:
				settleBit = ImageUtils.decodeBitmap(R.drawable.zj, context);
				break;
			case 3:
				settleBit = ImageUtils.decodeBitmap(R.drawable.yj, context);
				break;
			case 4:
				settleBit = ImageUtils.decodeBitmap(R.drawable.wcj, context);
				break;
			default:
				settleBit = null;
				break;
			}
			holder.settleTypeImage.setImageBitmap(settleBit);

			holder.checkBox
					.setOnCheckedChangeListener(new CheckChangeListener(this,
							position));

			return convertView;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
			// Both entering and leaving edit mode empty the selected ids, so a new edit session
			// starts with nothing selected for deletion.
			if (selectedIds != null && selectedIds.size() > 0) {
				selectedIds.clear();
			}
		}

		public List<Integer> getSelectedIds() {
			return selectedIds;
		}

		public void removeSelected() {
			// Removes each selected item from both the adapter's list and the activity's list,
			// then redraws.
			if (selectedItems.size() > 0) {
				for (int i = 0; i < selectedItems.size(); i++) {
					items.remove(selectedItems.get(i));
					collectList.remove(selectedItems.get(i));
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Keeps the row position from bind time and reads the item from the adapter at the moment the
	 * box changes.
	 */
	class CheckChangeListener implements OnCheckedChangeListener {
		private CollectAdapter adapter;
		private int index;

		public CheckChangeListener(CollectAdapter adapter, int i) {
			this.adapter = adapter;
			index = i;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			ItemCollectResult item = adapter.items.get(index);
			if (isChecked) {
				adapter.selectedIds.add(item.getItemId());
				adapter.selectedItems.add(item);
			} else {
				// The cast to Integer calls remove(Object); without it, an id of 7 would remove
				// the element at index 7 instead of the value 7.
				adapter.selectedIds.remove((Integer) item.getItemId());
				adapter.selectedItems.remove(item);
			}
		}
	}

	class CollectItemClickListener implements OnItemClickListener {
		private Act_MyCollect activity;

		public CollectItemClickListener(Act_MyCollect activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the activity's current adapter at tap time, not one captured when the listener
			// was made.
			ItemCollectResult item = (ItemCollectResult) adapter
					.getItem(position);
			activity.openJobDetail(item.getItemId());
		}

	}

	class DeleteCallback implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			// collectList is nulled in onRelease when it held items, so a reply arriving after the
			// screen was destroyed stops here.
			if (collectList == null) {
				return;
			}
			try {
				ResponseResult result = (ResponseResult) new com.google.gson.Gson().fromJson(responseBody,
						new DeleteResultType(this).getType());
				int code = result.getCode();
				if (code == 200) {
					// The toast text is a fixed success message.
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else if (code == 302 || code == 303 || code == 304) {
					// Returns before the count refresh and edit-mode exit, so the selection
					// survives until onActivityResult case 2 retries the delete.
					gotoLogin(2);
					return;
				} else if (code == 305) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else if (result.getCode() != 301) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}

			// This runs after any parsed reply except a login request, and also after a parse error. It does not run from
			// onFailure, so a failed request leaves edit mode on.
			int stuId = AppPrefs.getUserId();
			refreshCollectCount(stuId);
			exitEditMode();
		}

	}

	class CollectListCallback implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			// A failed list request shows the service error layout with its retry button.
			showServiceError();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			loadingLayout.setVisibility(View.GONE);
			try {
				com.google.gson.Gson parser = new com.google.gson.Gson();
				Type type = new CollectListType(this).getType();
				// The generic type comes from CollectListType, so data is parsed as a list of
				// ItemCollectResult, which the cast below relies on.
				ResponseResult result = (ResponseResult) parser.fromJson(responseBody, type);
				int code = result.getCode();
				if (code == 200) {
					showCollects((List<ItemCollectResult>) result.getData());
				} else if (code == 302 || code == 303 || code == 304) {
					// After login, onActivityResult case 3 loads the list again.
					gotoLogin(3);
				} else if (code == 305) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else if (code == 301) {
					// Code 301 is treated as having no saved jobs.
					showEmptyView();
				} else {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that cannot be parsed is shown as an empty list rather than an error.
				showEmptyView();
			}
		}

	}

	class CountCallback implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			showServiceError();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			int count = 0;
			try {
				com.google.gson.Gson parser = new com.google.gson.Gson();
				Type type = new CountResultType(this).getType();
				ResponseResult result = (ResponseResult) parser.fromJson(responseBody, type);
				int code = result.getCode();
				if (code == 200) {
					count = (Integer) result.getData();
				} else {
					// A non-200 code sets count to -1 so the empty view is not shown on error; for
					// example, a reply of 200 with data 3 leaves the list visible, and a parse
					// failure sets 0 and shows the empty view.
					count = -1;
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				count = 0;
			}

			// no collects left after deleting
			if (count == 0) {
				showEmptyView();
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list and the bitmap once the screen is gone.
		onRelease();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// The list is nulled only when it held items, which is what the guard in DeleteCallback
		// checks for.
		if (collectList != null && collectList.size() > 0) {
			collectList.clear();
			collectList = null;
		}
		// Recycles the bitmap only once, since it is nulled after recycling.
		if (defaultLogo != null && !defaultLogo.isRecycled()) {
			defaultLogo.recycle();
			defaultLogo = null;
		}
	}
	
}
