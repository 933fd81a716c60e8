/*
 * Runs a roll-call screen for one job: it fetches the people still to be called and those already
 * called, shows the job details and a selectable grid of names, and posts the chosen ids back to
 * the server. LoadCallback feeds showCallNames and showJobInfo. submitNames turns the adapter's
 * selection into two comma-joined id strings and hands them to the confirm dialog's listeners. The
 * strings stay in fields so that a re-login with request code 4 can resend them through
 * submitCallNames. A successful submit reloads the list, and request code 3 repeats the load after
 * a login.
 */
package com.pelvano.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.adapter.StudentAdapter;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dto.CallNameResponseResult;
import com.pelvano.dto.ExpressJobRollcall;
import com.pelvano.dto.ExpressStudent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements OnClickListener so that the back layout and the submit button share one onClick that
 * switches on the view id.
 */
public class Act_CallName extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "jobId" intent extra, 0 when absent; sent with both the load and the submit
	 * request and carried across instance-state saves.
	 */
	private int jobId;
	private TextView corpNameView;
	private TextView jobNameView;
	private TextView payView;
	private TextView workDateView;
	private TextView workPeriodView;
	private TextView workAddressView;
	private MyGridView nameGridView;
	private Button submitButton;
	private LinearLayout hintLayout;
	/**
	 * Holds this activity so the inner callback classes can build toasts and dialogs with it.
	 */
	private Context context;
	/**
	 * Last comma-joined id lists built by submitNames; the login retry for request code 4 and
	 * onSaveInstanceState read these fields rather than any dialog state.
	 */
	String stuIds = "";
	String assistIds = "";
	/**已点名的学生id列表,添加到待选学生列表后**/
	private String calledStuIds = "";
	/**
	 * Same role as calledStuIds for entries of type other than 1; every comma-separated piece must
	 * parse as an integer, or Integer.valueOf in showCallNames throws NumberFormatException.
	 */
	private String calledAssistIds = "";
	/**
	 * Rebuilt on each successful load, with uncalled entries first and called entries after them.
	 */
	private List<ExpressStudent> students;
	/**
	 * Stays null until the first successful load, and submitNames does nothing while it is null.
	 */
	private StudentAdapter adapter;
	private ScrollView scrollView;
	private LinearLayout innerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_callname);
		
		jobId = getIntent().getIntExtra("jobId", 0);
		context = this;
		initData();
		// Views must be looked up before loadCallNames, because its callback writes into them.
		initViews();
		
		loadCallNames();
	}

	private void initData() {
		
		
	}

	private void initViews() {
		
		scrollView = (ScrollView)this.findViewById(R.id.myScroll);
		innerLayout = (LinearLayout)this.findViewById(R.id.innerLayout);
		
		LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.backLayout);
		backLayout.setOnClickListener(this);
		nameGridView = (MyGridView)this.findViewById(R.id.nameGridView);
		submitButton = (Button)this.findViewById(R.id.submitNameBtn);
		// Submit stays disabled until showCallNames has put a list into the grid and enables it.
		submitButton.setClickable(false);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		
		corpNameView = (TextView)this.findViewById(R.id.corpNameTV);
		jobNameView = (TextView)this.findViewById(R.id.jobNameTV);
		payView = (TextView)this.findViewById(R.id.payTV);
		workDateView = (TextView)this.findViewById(R.id.workDateTV);
		workPeriodView = (TextView)this.findViewById(R.id.workPeriodTV);
		workAddressView = (TextView)this.findViewById(R.id.workAddressTV);
		hintLayout = (LinearLayout)this.findViewById(R.id.hintLayout);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			this.finish();
			break;
		case R.id.submitNameBtn:
			submitNames();
			break;
		}
	}

	/**
	 * Sorts the adapter's selected entries by type: type 1 goes to the student list and any other
	 * type to the assistant list, each id followed by a comma. For example, selecting (5, type 1),
	 * (7, type 2) and (9, type 1) gives stuIds "5,9" and assistIds "7".
	 */
	private void submitNames() {
		StringBuffer stuIdsSB = new StringBuffer();
		StringBuffer assistIdsSB = new StringBuffer();

		if (adapter != null) {
			List<ExpressStudent> students = adapter.getSelectedStudents();
			if (students != null && students.size() > 0) {
				for (int i = 0; i < students.size(); i++) {
					ExpressStudent student = students.get(i);
					if (student.getType() == 1) {
						stuIdsSB.append(student.getId()).append(",");
					} else {
						assistIdsSB.append(student.getId()).append(",");
					}
				}
			}
			
			if(calledStuIds != null && !"".equals(calledStuIds)){
				// This appends after the selection's trailing comma, so "5,9," plus "12,13"
				// becomes "5,9,12,13"; the called list must therefore not begin with a comma.
				stuIdsSB.append(calledStuIds);
			}
			
			if(calledAssistIds != null && !"".equals(calledAssistIds)){
				assistIdsSB.append(calledAssistIds);
			}
			
			stuIds = "";
			assistIds = "";
			stuIds = stuIdsSB.toString();
			assistIds = assistIdsSB.toString();
			
			// Removes only one trailing comma, the one left by the loop when nothing is appended
			// after it.
			if (stuIds.endsWith(",")) {
				stuIds = stuIds.substring(0, stuIds.length() - 1);
			}

			if (assistIds.endsWith(",")) {
				assistIds = assistIds.substring(0, assistIds.length() - 1);
			}

			// With nothing selected and no called ids the user only gets a toast and no dialog
			// opens.
			if ("".equals(stuIds) && "".equals(assistIds)) {
				Toast.makeText(context, "请选择人员，不能为空", Toast.LENGTH_LONG)
						.show();
			} else {
				// 弹出确认窗口

				showConfirmDialog(stuIds, assistIds);
			}
		}
	}

	/**
	 * The dialog is shown before its window is customised, and the inflated layout then replaces
	 * the window content. The cancel and submit listeners receive this activity, the dialog and
	 * the two id strings.
	 */
	private void showConfirmDialog(final String stuIds2, final String assistIds2) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_express_callname, null);
		window.setContentView(view);
		TextView cancelTV = (TextView) window.findViewById(R.id.cancelView);
		cancelTV.setOnClickListener(new CancelDialogListener2(this, dialog));
		TextView submitTV = (TextView) window.findViewById(R.id.submitView);
		submitTV.setOnClickListener(new SubmitDialogListener2(this, dialog, stuIds2, assistIds2));

	}

	/**
	 * 加载待点名列表
	 */
	private void loadCallNames() {
		// Offline, the user only gets a toast: the grid stays empty and submit stays disabled.
		if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();
			// The "stuId" parameter carries the stored user id of the person calling names.
			params.add("stuId", String.valueOf(AppPrefs.getUserId()));
			params.add("jobId", String.valueOf(jobId));
			httpClient.get(ServerConfig.buildUrl(ServerConfig.expressJobRegiNameListPath), params, new LoadCallback());
		} else {
			Toast.makeText(context, "请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();

		}
	}

	class LoadCallback implements HttpClient.ResponseCallback {

		private LoadCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {

				com.google.gson.Gson parser = new com.google.gson.Gson();
				// If the content is empty, Gson returns null and getCode throws. Any parse error
				// lands in the catch, which shows the load-failure toast.
				ResponseResult<CallNameResponseResult> result = parser.fromJson(
						content, new CallNameListType(this).getType());

				// Code 200 fills the screen, 301 is ignored silently, 302 to 304 open login with
				// request code 3, and any other code (305 included) shows the server's codeInfo.
				int code = result.getCode();
				if (code == 200) {
					// showCallNames skips null data, but showJobInfo does not check for it and
					// throws into the catch below.
					showCallNames(result.getData());
					showJobInfo(result.getData());
				} else if (code != 301) {
					if (code == 305) {
						Toast.makeText(Act_CallName.this.getApplicationContext(),
								result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					} else if (code != 302 && code != 303 && code != 304) {
						Toast.makeText(Act_CallName.this.getApplicationContext(),
								result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					} else {
						// 302、303、304 时需重新登录
						startLogin(3);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "数据加载失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable e) {
			// Every transport failure shows the same timeout toast, whatever the status code.
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the job id and the last-built id strings are saved; the loaded list and the
		// called-id fields are not.
		outState.putInt("jobId", jobId);
		outState.putString("stuIds", stuIds);
		outState.putString("assistIds", assistIds);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		jobId = savedInstanceState.getInt("jobId", 0);
		stuIds = savedInstanceState.getString("stuIds");
		assistIds = savedInstanceState.getString("assistIds");
	}

	/**
	 * Request code 3 comes from a failed load and 4 from a failed submit, and onActivityResult
	 * repeats the matching call.
	 */
	private void startLogin(int requestCode) {
		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.putExtra("returnActivity", "Act_CallName.class");
		this.startActivityForResult(loginIntent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String isLogin = "";
		switch (requestCode) {

		case 3:
			// A null result intent, such as after the login screen is backed out of, counts as not
			// logged in; only an exact "success" triggers the retry.
			isLogin = data != null ? data.getStringExtra("login") : "";
			if ("success".equals(isLogin)) {

				loadCallNames();
			}
			break;
		case 4:
			isLogin = data != null ? data.getStringExtra("login") : "";
			if ("success".equals(isLogin)) {

				// Resends whatever submitNames last stored, or the restored values after a
				// recreation.
				submitCallNames(stuIds, assistIds);
			}
			break;
		}

	}

	/**
	 * Flags every entry of the server's called list, concatenates uncalled then called, then
	 * parses the called-id fields and flags the first entry of matching type and id. For example,
	 * an uncalled list [A, B] and a called list [C] give [A, B, C] with C flagged. Entries whose
	 * type is neither 1 nor 2 are shown but never matched.
	 */
	private void showCallNames(CallNameResponseResult cnResponseResult) {
		if (cnResponseResult != null) {
			List<ExpressStudent> calledStudents = cnResponseResult.getCall();
			List<ExpressStudent> uncalledStudents = cnResponseResult
					.getUnCall();

			if (calledStudents != null && calledStudents.size() > 0) {
				for (int i = 0; i < calledStudents.size(); i++) {
					// Mutates the objects the server reply produced, so the flag travels into the
					// adapter's list.
					calledStudents.get(i).setIsCalled(1);
				}
			}

			students = new ArrayList<ExpressStudent>();
			// 未点名学生放到前面，已点名学生放到后面
			if (uncalledStudents != null) {
				students.addAll(uncalledStudents);
			}
			if (calledStudents != null) {
				students.addAll(calledStudents);
			}
			
			
			// 将之前已选的已点名过的学生重新显示在列表中，并勾选
			
			List<Integer> cStuIds = new ArrayList<Integer>();
			if (calledStuIds != null && !"".equals(calledStuIds)) {
				String[] csis = calledStuIds.split(",");
				for (int i = 0; i < csis.length; i++) {
					cStuIds.add(Integer.valueOf(csis[i]));
				}
			}
			List<Integer> cAsstIds = new ArrayList<Integer>();
			if (calledAssistIds != null && !"".equals(calledAssistIds)) {
				String[] cais = calledAssistIds.split(",");
				for (int i = 0; i < cais.length; i++) {
					cAsstIds.add(Integer.valueOf(Integer.valueOf(cais[i])));
				}
			}
			List<ExpressStudent> students1 = new ArrayList<ExpressStudent>();
			List<ExpressStudent> students2 = new ArrayList<ExpressStudent>();
			for (int i = 0; i < students.size(); i++) {
				if (students.get(i).getType() == 1) {
					students1.add(students.get(i));
				} else if (students.get(i).getType() == 2) {
					students2.add(students.get(i));
				}
			}
			for (int i = 0; i < cStuIds.size(); i++) {
				int stuId = cStuIds.get(i);
				for (int k = 0; k < students1.size(); k++) {
					ExpressStudent student = students1.get(k);
					// The break stops at the first match, so a duplicate id in the list is flagged
					// only once.
					if (student.getId() == stuId) {
						student.setIsCalled(1);
						break;
					}
				}
			}
			for (int i = 0; i < cAsstIds.size(); i++) {
				int asstId = cAsstIds.get(i);
				for (int k = 0; k < students2.size(); k++) {
					ExpressStudent student = students2.get(k);
					if (student.getId() == asstId) {
						student.setIsCalled(1);
						break;
					}
				}
			}
			
			// A fresh adapter is built on every load, so a reload replaces the grid contents
			// entirely.
			adapter = new StudentAdapter(this, students);
			nameGridView.setAdapter(adapter);

			submitButton.setClickable(true);
			submitButton.setEnabled(true);

			postLayout(scrollView, innerLayout);
		}

	}

	/**
	 * Package-private and final, unlike the private helpers, so classes in the same package can
	 * call it. It wraps the job id, the current user as leader id and both strings in one
	 * ExpressJobRollcall and posts its Gson JSON as the single "data" form field.
	 */
	final void submitCallNames(final String stuIds, final String assistIds) {
		if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
			HttpClient httpClient = new HttpClient();
			RequestParams params = new RequestParams();

			int userId = AppPrefs.getUserId();

			ExpressJobRollcall rollcall = new ExpressJobRollcall();
			rollcall.setAssistIds(assistIds);
			rollcall.setJobId(jobId);
			rollcall.setLeaderId(userId);
			rollcall.setStuIds(stuIds);

			com.google.gson.Gson parser = new com.google.gson.Gson();
			String json = parser.toJson(rollcall);

			params.add("data", json);

			httpClient.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiRollcallPath), params, new SubmitCallback());
		} else {
			Toast.makeText(context, "网络异常，上传失败", Toast.LENGTH_LONG).show();
			// Offline, the toast is followed by the failure hook with the strings passed in.
			onSubmitFailed(stuIds, assistIds);
		}
	}

	/**
	 * 点名提交失败时调用
	 * 
	 * @param allStuIds
	 *            所选的学生id列表，逗号分割
	 * @param allAssistIds
	 *            所选的助教id列表，逗号分割
	 */
	private void onSubmitFailed(String allStuIds, String allAssistIds) {

	};

	/**
	 * 点名成功后调用，当前无操作
	 */
	private void clearSubmitState() {

	};

	/**
	 * 重新加载点名列表
	 */
	private void reloadCallNames() {
		// Re-fetches after a successful submit, so newly called people move behind the uncalled
		// ones.
		this.loadCallNames();
	}

	/**
	 * Code 200 toasts and reloads; 301 runs the failure hook silently; 9009 shows the expired
	 * dialog with codeInfo; 302 to 304 start login with request code 4 so the same ids can be
	 * resent; any other code runs the failure hook and toasts codeInfo. Parse errors run the hook
	 * without a toast.
	 */
	class SubmitCallback implements HttpClient.ResponseCallback {

		private SubmitCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			try {
				com.google.gson.Gson parser = new com.google.gson.Gson();
				ResponseResult<String> result = parser.fromJson(content,
						new SubmitResultListType(this).getType());

				int code = result.getCode();
				if (code == 200) {
					
					clearSubmitState();
					
					Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();

					reloadCallNames();
					
				} else if (code == 301) {
					
					// Passes the activity's stored fields, not method parameters, since this
					// callback has none.
					onSubmitFailed(stuIds, assistIds);
					
				} else if (code == 9009) {
					
					clearSubmitState();
					
					showExpiredDialog(result.getCodeInfo());
				} else if (code != 302 && code != 303 && code != 304) {
					
					onSubmitFailed(stuIds, assistIds);
					
					Toast.makeText(Act_CallName.this.getApplicationContext(),
							result.getCodeInfo(), Toast.LENGTH_SHORT).show();

				} else {
					// 302、303、304 时需重新登录
					startLogin(4);
				}
			} catch (Exception e) {
				
				onSubmitFailed(stuIds, assistIds);
				
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String content,
				Throwable e) {
			
			onSubmitFailed(stuIds, assistIds);
			
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT)
					.show();

		}
	}

	@SuppressWarnings("deprecation")
	private void showExpiredDialog(String msg) {
		// Builds the dialog the same way as showConfirmDialog, with the server message shown in
		// expiredInfoTV.
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window window = dialog.getWindow();

		setDialogWidthMargin(window);

		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialog_callname_expired, null);

		window.setContentView(view);
		TextView tv = (TextView) window.findViewById(R.id.expiredInfoTV);
		tv.setText(msg);

		TextView cancelTV = (TextView) window.findViewById(R.id.cancelView);
		cancelTV.setOnClickListener(new ExpiredCancelListener(this, dialog));
		TextView submitTV = (TextView) window.findViewById(R.id.submitView);
		submitTV.setOnClickListener(new ExpiredSubmitListener(this, dialog));
	}

	/**
	 * 显示岗位信息
	 * 
	 * @param cnResponseResult
	 */
	private void showJobInfo(CallNameResponseResult cnResponseResult) {

		String corpName = cnResponseResult.getCorpName();
		corpNameView.setText(corpName);

		String jobName = cnResponseResult.getJobName();
		jobNameView.setText(jobName);

		// The unit name is looked up in the cache first, then in the DAO, and is cached even when
		// the DAO returns empty, so an empty name is looked up again each time. For example, a pay
		// of 150 becomes "150" followed by whatever name the unit id maps to.
		int pay = cnResponseResult.getPay();
		int payunit = cnResponseResult.getPayunit();
		String unit = PayUnitNameCache.get(payunit);
		if (unit == null || "".equals(unit)) {
			unit = JobPayUnitDao.getJobPayUnitName(payunit);
			PayUnitNameCache.put(payunit, unit);
		}
		String paystring = new StringBuilder(String.valueOf(pay)).append(unit)
				.toString();
		payView.setText(paystring);

		// 工作日期的处理
		long jobDate = cnResponseResult.getJobDate();
		// The long is narrowed to int before formatting, so the server value must fit in an int.
		String dateString = DateUtils.format((int) jobDate,
				DateUtils.DateFormat.FORMAT_YYYY_MM_dd);
		workDateView.setText(dateString);

		long workStarHM = cnResponseResult.getJobStartHM();
		long workEndHM = cnResponseResult.getJobEndHM();

		String workStartHMS = DateUtils.format((int) workStarHM,
				DateUtils.DateFormat.FORMAT_HH_mm);
		String workEndHMS = DateUtils.format((int) workEndHM,
				DateUtils.DateFormat.FORMAT_HH_mm);

		StringBuffer timeSB = new StringBuffer();
		// Joins the two formatted times with " 至 " into a single start-to-end range.
		timeSB.append(workStartHMS).append(" 至 ").append(workEndHMS);
		workPeriodView.setText(timeSB.toString());

		// 工作地点
		String address = cnResponseResult.getAddress();
		workAddressView.setText(address);
	}
}
