/*
 * Loads and shows the user's short jobs, using paging, refresh and state views from
 * BaseShortAndLongJobFragment. The base class gets this fragment's list URL, a JobListHandler
 * callback and a ShortJobAdapter. JobListHandler parses each reply with Gson and passes code-200
 * data to showJobs, which advances pageNum, sets noMoreData and replaces or appends rows depending
 * on refreshType. The adapter reports row actions back through ItemActionListener: reporting work
 * opens ActReportWork, and marking completed opens a dialog whose buttons get the apply id.
 * Contacting the merchant fetches a phone number and opens the dialer; markUsed posts the used
 * flag and reloads the list through loadData(0).
 */
package com.pelvano.activity.partjob;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.ActReportWork;
import com.pelvano.activity.Act_JobDetail;
import com.pelvano.activity.R;
import com.pelvano.adapter.ShortJobAdapter;
import com.pelvano.dto.ItemMyShortWork;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ApiUrls;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;

import java.util.List;

import org.apache.http.Header;

public class MyShortJobFragment extends BaseShortAndLongJobFragment implements ShortJobAdapter.ItemActionListener {

	private ShortJobAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public String getUrl() {
		return ServerConfig.buildUrl(ServerConfig.jobRegiMyPath);
	}

	@Override
	public HttpClient.ResponseCallback createCallback() {
		return new JobListHandler();
	}

	/**
	 * Creates the adapter once and returns the same instance on later calls, registering this
	 * fragment for row actions; showJobs and onItemClick read the adapter field, so this must have
	 * run before them.
	 */
	@Override
	public ListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new ShortJobAdapter(getActivity().getApplication());
			adapter.setItemActionListener(this);
		}
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions count header rows, so the header count is subtracted before asking the
		// adapter for the id; with one header, tapping position 3 reads adapter item 2.
		int headerCount = listView.getRefreshableView().getHeaderViewsCount();
		int jobId = (int) adapter.getItemId(arg2 - headerCount);
		Intent intent = new Intent(getActivity().getApplicationContext(), Act_JobDetail.class);
		intent.putExtra("jobId", jobId);
		startActivity(intent);
	}

	private void showJobs(List<ItemMyShortWork> list) {
		// pageNum advances only when rows arrive, and any page shorter than 10 rows sets
		// noMoreData: 10 rows leave paging open, 7 rows end it, and an empty list ends it without
		// advancing; a null list changes neither.
		if (list != null && list.size() > 0) {
			pageNum++;
		}

		if (list != null && list.size() < 10) {
			noMoreData = true;
		}

		// refreshType 0 and 1 replace the adapter contents or show the empty view; 2 appends, and
		// an empty load-more leaves the screen unchanged.
		switch (refreshType) {
		case 0:
		case 1:
			if (list == null || list.size() <= 0) {
				showEmpty();
			} else {
				adapter.setData(list);
				showList();
			}
			break;
		case 2:
			if (list != null && list.size() > 0) {
				adapter.addData(list);
			}
			break;
		default:
			break;
		}
	}

	class JobListHandler implements HttpClient.ResponseCallback {

		@Override
		public void onSuccess(int statusCode, Header[] header, String content) {
			try {
				// An unparsable or empty body makes this line or the next throw, and the catch
				// block then shows the empty view.
				ResponseResult<List<ItemMyShortWork>> result = new Gson().fromJson(content, new JobListResultType(this).getType());
				// Only 200 carries a page and 301 is treated as an empty list; every other code,
				// 305 included, only shows the server's codeInfo as a toast.
				switch (result.getCode()) {
				case 200:
					showJobs(result.getData());
					break;
				case 301:
					showEmpty();
					break;
				case 305:
					Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;

				}
			} catch (Exception ex) {
				Logger.e("Exception", "" + ex.getMessage());
				showEmpty();
			} finally {
				// Runs after every outcome, parse failures included, so onLoadComplete is called
				// once per reply whatever the code.
				onLoadComplete();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] header, String content, Throwable arg4) {
			// Only initial loads and pull-down refreshes replace the screen with the service error
			// view; a failed load-more keeps the rows already shown.
			if (refreshType == 0 || refreshType == 1) {
				showServiceError();
			}
			onLoadComplete();
		}
	}

	@Override
	public void onReportWork(ItemMyShortWork item) {
		int applyId = item.getId();
		Intent intent = new Intent(getActivity().getApplicationContext(), ActReportWork.class);
		intent.putExtra("id", applyId);

		startActivity(intent);
		firstLoad = true;
	}

	@Override
	public void onMarkCompleted(ItemMyShortWork item) {
		int applyId = item.getId();
		showCompletedDialog(applyId);
	}

	/**
	 * Without a network this does nothing, not even a reload; otherwise it posts the apply id, the
	 * isUsed flag and an empty reason.
	 */
	final void markUsed(int isUsed, int applyId) {
		if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
			RequestParams params = new RequestParams();
			params.add("id", String.valueOf(applyId));
			params.add("isUsed", String.valueOf(isUsed));
			params.add("reason", "");

			httpClient.post(ApiUrls.MARK_JOB_USED_URL,
					params, new MarkUsedHandler());
		}
	}

	private void showCompletedDialog(final int applyId) {
		// The window is resized and given its content after show(); its width is the screen width
		// minus 8 dp on each side, so 1080 px at 3x density gives 1080 - 48 = 1032 px.
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();

		Window window = dialog.getWindow();
		int width = ScreenUtil.getScreenWidth();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width - 2 * DensityUtil.dpToPx(8f);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		RelativeLayout contentLayout = (RelativeLayout) LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.dialog_iscompleted, null);
		window.setContentView(contentLayout);

		// The buttons are looked up in the window after setContentView, so these ids must exist in
		// dialog_iscompleted.
		Button cancelBtn = (Button) window.findViewById(R.id.cancelBtn);
		Button completedBtn = (Button) window.findViewById(R.id.doneBtn);
		Button doUndoBtn = (Button) window.findViewById(R.id.backBtn);

		// The cancel and done listeners receive the apply id and the dialog; the back listener
		// receives only the dialog.
		cancelBtn.setOnClickListener(new CancelClickListener(this, applyId, dialog));

		completedBtn.setOnClickListener(new DoneClickListener(this, applyId, dialog));

		doUndoBtn.setOnClickListener(new BackClickListener(this, dialog));
	}

	class MarkUsedHandler implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] header, String response, Throwable arg3) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] header, String content) {
			// Codes 200 and 301 are silent, any other code shows codeInfo, and parse errors are
			// swallowed.
			try {
				ResponseResult<Void> result = new Gson().fromJson(content,
						new MarkUsedResultType(this).getType());
				switch (result.getCode()) {
				case 200:
					break;
				case 301:
					break;
				default:
					Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception ex) {

			} finally {
				// Runs after every reply that reaches onSuccess, even one that fails to parse;
				// onFailure is empty, so a failed request triggers no reload.
				loadData(0);// 刷新已用工作列表
			}
		}

	}

	@Override
	public void onContactMerchant(ItemMyShortWork item) {
		// Uses the item's jobId, not the apply id from getId used by the other actions; without a
		// network nothing happens and no message is shown.
		int jobId = item.getJobId();
		if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
			RequestParams params = new RequestParams();
			params.add("jobId", String.valueOf(jobId));
			httpClient.get(ServerConfig.buildUrl(ServerConfig.jobRegiTelPath),
					params, new ContactHandler());
		}
	}

	class ContactHandler implements HttpClient.ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] header, String response, Throwable e) {
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSuccess(int statusCode, Header[] header, String content) {
			try {
				ResponseResult<String> result = new Gson().fromJson(content,
						new ContactResultType(this).getType());
				int code = result.getCode();
				// Only a 200 with a non-empty number dials; null or empty data and any exception
				// show the same fixed toast, 301 returns silently, and other codes show codeInfo.
				if (code == 200) {
					String contact = result.getData();
					if (contact == null || "".equals(contact)) {
						Toast.makeText(getActivity(), "未能获取到商家的联系方式", Toast.LENGTH_SHORT).show();
					} else {
						dialPhone(contact);
					}
				} else if (code == 301) {
					return;
				} else {
					Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(getActivity(), "未能获取到商家的联系方式", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and starts no call by itself; the
	 * contact string is appended to "tel:" as received.
	 */
	protected void dialPhone(String contact) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + contact);
		intent.setData(data);
		startActivity(intent);
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.str_no_part_job);
	}

}
