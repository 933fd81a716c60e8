/*
 * Shows the roster for one express job and lets the current user submit a roll call for it.
 * onCreate reads the job id from the intent, binds the views with the submit button disabled, and
 * requests the roster using the user's id and the job id. On code 200, LoadResponseHandler fills
 * the grid and the job details and enables submit. confirmCallName gathers the selected people
 * into comma-separated student and assistant id lists and opens a confirm dialog, and
 * submitRollcall posts those lists as JSON, reloading the roster on success. Codes 302–304 on
 * either request open the login screen with request code 3 or 4, and onActivityResult repeats the
 * load or the submit when login reports success.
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

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.adapter.ExpressStudentAdapter;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.CallNameResponseResult;
import com.pelvano.dto.ExpressJobRollcall;
import com.pelvano.dto.ExpressStudent;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.DateUtils;
import com.pelvano.util.DateUtils.DateFormat;
import com.pelvano.util.HttpClient;
import com.pelvano.util.HttpClient.JsonResponseHandler;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.YimiGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Act_MyExpressJob_CallName extends BaseActivity implements View.OnClickListener{
	private YimiGridView studentGridView;
	private ScrollView scrollView;
	private LinearLayout innerLayout;
	private ExpressStudentAdapter adapter;
	private TextView corpNameView,jobNameView,payView,workDateView,workPeriodView,workAddressView; 
	private Button submitButton;
	private int jobId;
	/**
	 * Comma-separated id lists with no trailing comma once confirmCallName has built them. They
	 * are kept as fields so that a return from login with request code 4 can resend the same
	 * lists.
	 */
	private String stuIds="",assistIds="";
	/**
	 * When non-empty, confirmCallName appends these lists after the selected ids, and bindStudents
	 * marks people with matching ids as called. bindStudents parses every token with
	 * Integer.valueOf, so an empty or non-numeric token would throw NumberFormatException.
	 */
	private String extraStuIds = "",extraAssistIds="";
	private List<ExpressStudent> students;
	private Context context;

	/**
	 * The job id travels as the "jobId" extra, and onCreate reads it with a default of 0.
	 */
	public static void start(BaseActivity activity, int jobId) {
		Intent intent = new Intent(activity, Act_MyExpressJob_CallName.class);
		intent.putExtra("jobId", jobId);
		activity.startActivity(intent);
	}

	//保存实例数据
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the job id and the last built id lists are written here. The roster itself is
		// fetched again by the load that onCreate starts.
		savedInstanceState.putInt("jobId",jobId);
		savedInstanceState.putString("stuIds",stuIds);		
		savedInstanceState.putString("assistIds",assistIds);
	}
	//恢复实例数据
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs after onCreate, so the load started there has already used
		// the intent's job id. These restored values serve later submits and login returns.
		this.jobId = savedInstanceState.getInt("jobId", 0);
		this.stuIds = savedInstanceState.getString("stuIds");
		this.assistIds = savedInstanceState.getString("assistIds");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_express_job_callname);
		context = this;
		Intent intent = getIntent();
		jobId = intent.getIntExtra("jobId",0);
		bindViews();
		loadCallNameData();
	}
	
	private void bindViews(){
		scrollView = (ScrollView) this.findViewById(R.id.myScroll);
		innerLayout = (LinearLayout) this.findViewById(R.id.innerLayout);
		LinearLayout backLayout=(LinearLayout) findViewById(R.id.backLayout); 
		backLayout.setOnClickListener(this);
		studentGridView=(YimiGridView) this.findViewById(R.id.nameGridView);
		submitButton=(Button) this.findViewById(R.id.submitNameBtn);
		// Submit stays disabled until bindStudents has created an adapter, because confirmCallName
		// reads the selection from that adapter.
		submitButton.setClickable(false);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		corpNameView=(TextView) this.findViewById(R.id.corpNameTV);
		jobNameView=(TextView) this.findViewById(R.id.jobNameTV);
		payView=(TextView) this.findViewById(R.id.payTV);
		workDateView=(TextView) this.findViewById(R.id.workDateTV);
		workPeriodView=(TextView) this.findViewById(R.id.workPeriodTV);
		workAddressView=(TextView) this.findViewById(R.id.workAddressTV);	
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.backLayout:
			this.finish();
			break;
		case R.id.submitNameBtn:
			confirmCallName();
			break;
		}
	}
	
	/**
	 * Splits the adapter's selection by type: type 1 goes to the student list and every other type
	 * to the assistant list. Example: selected (id 5, type 1), (id 7, type 2), (id 9, type 1) give
	 * "5,9," and "7,", and the trims below turn these into "5,9" and "7". Nothing happens while
	 * the adapter is null.
	 */
	private void confirmCallName(){
		StringBuffer stuIdsSb=new StringBuffer();
		StringBuffer assistIdsSb=new StringBuffer();
		if(adapter!=null){
		List<ExpressStudent> users=adapter.getSelectedStudents();	
		if(null!=users&&users.size()>0){
			for(int i=0;i<users.size();i++){
				ExpressStudent user=users.get(i);
				if(user.getType()==1){
					stuIdsSb.append(user.getId()).append(",");
				}else{
					assistIdsSb.append(user.getId()).append(",");	
				}
			}
		}
		// The loop leaves a comma after each id, so the extra list is appended directly with no
		// separator added.
		if(null!=extraStuIds&&!"".equals(extraStuIds)){
			stuIdsSb.append(extraStuIds); 
		}
		if(null!=extraAssistIds&&!"".equals(extraAssistIds)){
			assistIdsSb.append(extraAssistIds); 
		}
		stuIds = "";
		assistIds="";
		stuIds =  stuIdsSb.toString();
		assistIds =  assistIdsSb.toString();
		
		// Only one trailing comma is removed.
		if(stuIds.endsWith(",")){
			stuIds = stuIds.substring(0,stuIds.length()-1);
		}
		if(assistIds.endsWith(",")){
			assistIds = assistIds.substring(0,assistIds.length()-1);
		}
		// If both lists are empty, a toast asks for a selection and no dialog opens.
		if("".equals(stuIds)&&"".equals(assistIds)){
			Toast.makeText(context, "请选择人员，不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		showConfirmDialog(stuIds,assistIds);
		}
	}
	
	//显示提交点名确认框
	private void showConfirmDialog(String stuIds,String assistIds){
		// The dialog is shown first and its window content is then replaced with the custom
		// layout, so the two buttons are looked up through the window.
		AlertDialog dialog = new AlertDialog.Builder(context).create();  
		dialog.show();
		Window window = dialog.getWindow();  
		setDialogWidthMargin(window);
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout contentLayout=(RelativeLayout) inflater.inflate(R.layout.dialog_express_callname, null);
		window.setContentView(contentLayout);
    	TextView cancelView = (TextView)window.findViewById(R.id.cancelView);
    	cancelView.setOnClickListener(new CallNameDialogCancelListener(this,dialog));  
    	TextView submitView = (TextView)window.findViewById(R.id.submitView);
    	// The freshly built lists are handed to the confirm listener together with the dialog and
    	// this activity.
    	submitView.setOnClickListener(new CallNameConfirmListener(this, dialog,stuIds,assistIds));
	}

	//加载已点名的学生信息
	private void loadCallNameData(){
		// Without a network connection only a toast appears, and nothing is retried.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			RequestParams params=new RequestParams();
			int userId=AppPrefs.getUserId();
			// The logged-in user's id from AppPrefs is sent as the "stuId" parameter.
			params.add("stuId",String.valueOf(userId));
			params.add("jobId",String.valueOf(jobId));
			HttpClient client = new HttpClient();
			client.get(ServerConfig.buildUrl(ServerConfig.expressJobRegiNameListPath),params, new LoadResponseHandler());
		}else{
			Toast.makeText(context, "请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
		}
	}

    private void gotoLogin(int requestCode){
		Intent intent = new Intent(context,LoginActivity.class);
		intent.putExtra("returnActivity", "Act_CallName.class");
		startActivityForResult(intent, requestCode);
		
    }
    
	//登录返回回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 comes from a roster load and 4 from a submit. A null result intent counts
		// as a failed login, and nothing is repeated.
		switch (requestCode){
			case 3://自动登录回调
					String loginResult = data != null ? data.getStringExtra("login") : "";
					if("success".equals(loginResult)){//自动登录成功，自动重新加载数据
						loadCallNameData();
					}
				break;
			case 4://自动登录返回回调
					String loginResult2 = data != null ? data.getStringExtra("login") : "";
					if("success".equals(loginResult2)){//自动登录成功，重新提交点名
						// Resends the stuIds and assistIds fields, which still hold the lists from
						// the last confirmCallName.
						submitRollcall(stuIds,assistIds);
					}
				break;
			}
	}
	
	// 加载点名数据返回处理
	class LoadResponseHandler  extends JsonResponseHandler{
		private LoadResponseHandler(){}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseString) {
			
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			try{
				Gson gson=new Gson();
				// CallNameResultType supplies the full generic type so Gson can build
				// ResponseResult<CallNameResponseResult>. A parse failure or a null result lands
				// in the catch block and shows the load-failed toast.
				ResponseResult<CallNameResponseResult> result=gson.fromJson(responseString, new CallNameResultType(this).getType());					
				int code=result.getCode();
				if(code==200){
					bindStudents(result.getData());
					bindJobInfo(result.getData());
				}else if(code==302||code==303||code==304){//自动登录
					gotoLogin(3);
				}else{
					Toast.makeText(getApplicationContext(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();						
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "数据加载失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
			
		}
		 
		@Override
		public void onFailure(int statusCode,
				org.apache.http.Header[] headers, String responseString,
				Throwable throwable) {
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
		}
		 
	 }
		
	/**
	 * Uncalled people come first in the list, followed by called ones, and each called one is
	 * flagged with setIsCalled(1). People whose id appears in an extra list are also flagged,
	 * matched only within their own type: type 1 against extraStuIds and type 2 against
	 * extraAssistIds. Other types stay in the grid but are never matched. Example: extraStuIds
	 * "3,8" flags the type-1 entries with ids 3 and 8 even if they came from the uncalled list.
	 */
	private void bindStudents(CallNameResponseResult jobResult) {
		if(jobResult!=null){
			List<ExpressStudent> called=jobResult.getCall();
			List<ExpressStudent> notCall=jobResult.getUnCall();
			if(called!=null&&called.size()>0){
				for(int i=0;i<called.size();i++){
					ExpressStudent exprStu=called.get(i);
					exprStu.setIsCalled(1);
				}
			}
			
			// Each load replaces the whole list and builds a new adapter from it, so earlier
			// selections are dropped.
			students=new ArrayList<ExpressStudent>();
			
			if(notCall!=null){
				students.addAll(notCall);
			}
			if(called!=null){
				students.addAll(called);
			}
			
			//已存在点名队列中的同学
			List<Integer> extraAllIdListStu = new ArrayList<Integer>();
			if(null!=extraStuIds&&!"".equals(extraStuIds)){
				String [] barr = extraStuIds.split(",");
				for(int i=0;i<barr.length;i++){
					extraAllIdListStu.add(Integer.valueOf(barr[i]));
				}
			}
			
			List<Integer> extraAllIdListAssist = new ArrayList<Integer>();
			if(null!=extraAssistIds&&!"".equals(extraAssistIds)){
				String [] barr2 = extraAssistIds.split(",");
				for(int i=0;i<barr2.length;i++){
					extraAllIdListAssist.add(Integer.valueOf(Integer.valueOf(barr2[i])));
				}
			}
			
			List<ExpressStudent> stuList = new ArrayList<ExpressStudent>();
			List<ExpressStudent> assistList = new ArrayList<ExpressStudent>();
			
			for(int i=0;i<students.size();i++){
				ExpressStudent student =students.get(i);
				if(student.getType() == 1){
					stuList.add(student);
				}else if(student.getType() == 2){
					assistList.add(student);
				}
			}
			
			// stuList and assistList hold the same objects as students, so flags set here show up
			// in the adapter built from students.
			for(int i=0;i<extraAllIdListStu.size();i++){
				Integer extraAllId =extraAllIdListStu.get(i);
				for(int k=0;k<stuList.size();k++){
					ExpressStudent student = stuList.get(k);
					if(student.getId() == extraAllId.intValue()){
						student.setIsCalled(1);
						break;
					}
				}
			}
			
			for(int i=0;i<extraAllIdListAssist.size();i++){
				Integer extraAllId =extraAllIdListAssist.get(i);
				for(int k=0;k<assistList.size();k++){
					ExpressStudent student = assistList.get(k);
					if(student.getId() == extraAllId.intValue()){
						student.setIsCalled(1);
						break;
					}
				}
			}
			
			adapter=new ExpressStudentAdapter(this, students);
			studentGridView.setAdapter(adapter);
			// The button becomes usable only after a successful load with non-null data.
			submitButton.setClickable(true);
			submitButton.setEnabled(true);
			postLayout(scrollView,innerLayout);
		}
	}

	private void dismissLoading(){
	}
	
	//提交点名
	final void submitRollcall(String stuIds,String assistIds){
		// The rollcall object, holding both lists, the job id and the current user as leader, is
		// serialized by Gson into a single "data" form field.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			int userId=AppPrefs.getUserId();
			ExpressJobRollcall rollcall=new ExpressJobRollcall();
			rollcall.setAssistIds(assistIds);
			rollcall.setJobId(jobId);
			rollcall.setLeaderId(userId);
			rollcall.setStuIds(stuIds);
			Gson gson=new Gson();
			params.add("data",gson.toJson(rollcall));
			client.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiRollcallPath), params,
					new SubmitResponseHandler());
		}else{
			// Offline, a toast appears and the lists go to cacheSelection instead of being posted.
			Toast.makeText(context, "网络异常，上传失败", Toast.LENGTH_LONG).show();
			cacheSelection(stuIds, assistIds);
		}
	}
	
	private void cacheSelection(String stuIds, String assistIds){
		
	}

	// 显示点名过期提示对话框
	private void showExpiredDialog(String info){
		AlertDialog dialog = new AlertDialog.Builder(context).create();  
		dialog.show();
		Window window = dialog.getWindow();  
		setDialogWidthMargin(window);
		LayoutInflater inflater = LayoutInflater.from(context);
	    RelativeLayout contentLayout=(RelativeLayout) inflater.inflate(R.layout.dialog_callname_expired, null);
		window.setContentView(contentLayout);  
    	TextView infoView = (TextView)window.findViewById(R.id.expiredInfoTV);
    	infoView.setText(info); 
    	TextView cancelView = (TextView)window.findViewById(R.id.cancelView);
    	cancelView.setOnClickListener(new CallNameCancelOnlyListener(this, dialog)); 
    	TextView submitView = (TextView)window.findViewById(R.id.submitView);
    	submitView.setOnClickListener(new CallNameSendListener(this, dialog)); 
	}
	//绑定工作信息
    private void bindJobInfo(CallNameResponseResult visitResult){
    	String corpName=visitResult.getCorpName();
    	corpNameView.setText(corpName);
    	//岗位
    	String jobName=visitResult.getJobName();
    	jobNameView.setText(jobName);
    	//薪酬
    	int pay=visitResult.getPay();//薪酬
    	int payunit=visitResult.getPayunit();//薪酬单位
    	// The pay unit name comes from the in-memory cache first. On a null or empty value it is
    	// read from JobPayUnitDao and stored in the cache. The pay is shown directly followed by
    	// that name, with no space.
    	String payUnitName=PayUnitNameCache.get(payunit);
    	if(payUnitName==null||"".equals(payUnitName)){
    		payUnitName=JobPayUnitDao.getJobPayUnitName(payunit);
    		PayUnitNameCache.put(payunit, payUnitName);
    	}
    	payView.setText(pay+payUnitName);
      	//工作日期
    	long jobDate=visitResult.getJobDate();//工作日期
    	// The long values are cast to int before being passed to DateUtils.format.
    	String jobDateStr=DateUtils.format((int)jobDate,DateFormat.FORMAT_YYYY_MM_dd);
    	workDateView.setText(jobDateStr);
      	//工作时段
    	long jobSh=visitResult.getJobStartHM();//工作时段小时
    	long jobEh=visitResult.getJobEndHM();
    	String jobSHStr=DateUtils.format((int)jobSh, DateFormat.FORMAT_HH_mm);
    	String jobEHStr=DateUtils.format((int)jobEh, DateFormat.FORMAT_HH_mm);
    	StringBuffer workPeriodSb=new StringBuffer();
    	// Start and end times are formatted separately as HH:mm and joined with " 至 ".
    	workPeriodSb.append(jobSHStr).append(" 至 ").append(jobEHStr);
    	workPeriodView.setText(workPeriodSb.toString());
      	//工作地点
    	String address=visitResult.getAddress();//工作地点
    	workAddressView.setText(address);
    }
    
	private void reloadData(){
		loadCallNameData();
	}
	
	//点名报到返回处理类
			class SubmitResponseHandler  extends JsonResponseHandler{
				private SubmitResponseHandler(){}

				@Override
				public void onFailure(int statusCode,
						org.apache.http.Header[] headers, String responseString,
						Throwable throwable) {
					cacheSelection(stuIds, assistIds);
					Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseString) {
					try {
						// CallNameVoidResultType supplies the generic type for a response that
						// carries only a code and its info.
						ResponseResult<Void> result = new Gson()
								.fromJson(responseString, new CallNameVoidResultType(this).getType());
						int code = result.getCode();

						if (code == 200) {
							dismissLoading();
							Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
							reloadData();
						} else if (code == 301)
						{
							cacheSelection(stuIds, assistIds);
						}else if(code==9009){
							dismissLoading();
							showExpiredDialog(result.getCodeInfo());
						}else if(code==302||code==303||code==304){//自动登录
							gotoLogin(4);
						} else {
							cacheSelection(stuIds, assistIds);
							Toast.makeText(getApplicationContext(),result.getCodeInfo() ,Toast.LENGTH_SHORT).show();						
						}
					} catch (Exception e) {
						cacheSelection(stuIds, assistIds);
						e.printStackTrace();
					}
				}

				@Override
				public void onForceUpdate(int statusCode,
						org.apache.http.Header[] headers, String responseString) {
					
				}
			 }
}
