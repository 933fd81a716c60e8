/*
 * Edits the signed-in user's resume on one Android screen: it fetches the resume from the server,
 * fills the form, lets the user change fields through dialogs, pickers and other screens, then
 * posts the result back. onCreate starts the load, LoadResumeCallback passes the parsed result to
 * showResume, and the save button runs collectForm, Verify and a POST handled by
 * SaveResumeCallback. The resume field carries form state between attempts, and the school id,
 * city id and name go through AppPrefs rather than the form. A server code of 302, 303 or 304
 * opens the login screen with request code 1 (load) or 2 (save), and onActivityResult retries or
 * closes the screen.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.school.Act_SelectCity;
import com.pelvano.adapter.GradeAdapter;
import com.pelvano.database.JobTypeParser;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.database.StuGradeDb;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dialog.TimeSelectDialog;
import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dto.HobbyJobTypeItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.ResumeResult;
import com.pelvano.dto.StuGrade;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.IntParser;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.DictionaryTexts;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.wheelview.BirthdayPicker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 修改简历
 * 
 */
public class Act_UpdateResume extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Every request from this screen goes through this one client, so onDestroy can cancel them
	 * together.
	 */
	private HttpClient apiClient;// http客户端
	private StuGradeDb gradeDao;
	private EditText nameEdit; //姓名
	TextView sexText; //性别
	TextView birthdayText;  //出生日期
	private EditText qqEdit;  //QQ
	private TextView workTypeText;  //意向兼职
	TextView workTimeText; //可工作时间
	private TextView heightText;  //身高
	private TextView universityText;  // 学校
	private EditText majorEdit;   //专业
	TextView gradeText;   //年级
	private EditText summaryEdit;   //自我简介
	private EditText experienceEdit;  //工作经历
	
	private RelativeLayout gradeLayout;
	
	private Button saveButton;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout serviceErrorLayout;
	private RelativeLayout networkErrorLayout;
	private Button loadEmptyButton;
	private Button loadServiceButton;
	private Button reloadButton;

	private ScrollView resultScroll;
	
	/**
	 * Holds the form state; collectForm overwrites it before each save, and showResume prefers its
	 * non-empty values over the server's, so edits gathered by an earlier save attempt survive a
	 * reload after login.
	 */
	ResumeResult resume=new ResumeResult();
	private LoadingDialog progressDialog;
	private Context context;
	/**
	 * Job type ID string, taken from the loaded resume or from the Act_Hobby result (request code
	 * 0), and sent unchanged on save.
	 */
	private String workTypeIds;//意向兼职ID串
	/**
	 * A non-empty value means the caller expects a result intent carrying an "isResume" extra when
	 * this screen closes.
	 */
	private String returnActivity;
	/**
	 * Raw free-time string, with days split by "|" and slots by ","; it is sent on save and passed
	 * to TimeSelectDialog to preselect the slots.
	 */
	String freeTimes; //空闲时间
	
	private final String tag = "Act_UpdateResume";
	
	/**
	 * The resume is loaded only when a user id is stored and the network is up; a zero user id
	 * falls back to the same network-error layout as being offline.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_resume);
		apiClient = new HttpClient();
		returnActivity=getIntent().getStringExtra("returnActivity");
		context=this;
		gradeDao = new StuGradeDb(context);
		initViews();
		progressDialog=new LoadingDialog(context);
		if(AppPrefs.getUserId() != 0){
			if(NetworkUtil.isNetworkAvailable(context)){
				progressDialog.show();
				loadResume();  //获取简历信息
			}else{
				showNetworkError(); //断网显示
			}
		}else{
			showNetworkError();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		loadUniversity();
		if(Logger.enabled)
			Logger.log("Act_updateResume", "onStart");
	}

	/**
	 * The client is cancelled before the activity is torn down, because its callbacks work with
	 * this activity's views and dialog.
	 */
	@Override  
    protected void onDestroy() {  
		apiClient.cancel();  
        super.onDestroy();  
    }  
	
	/**
	 * Runs on every onStart, so a school picked in Act_SelectCity shows up when the user returns
	 * here; an empty stored name leaves the field for showResume to fill.
	 */
	private void loadUniversity() {
		String schoolName = AppPrefs.getSchoolName();
		if(!"".equals(schoolName)){
			universityText.setText(schoolName);
		}
	}
	
	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true).setTitle("我的简历");
		titleBar.setLeftClickListener(new UpdateResumeCloseListener(this));
		
		resultScroll=(ScrollView) findViewById(R.id.svResult);
		birthdayText=(TextView) findViewById(R.id.et_date);
		birthdayText.setOnClickListener(this);
		nameEdit=(EditText) findViewById(R.id.et_name);
		sexText=(TextView) findViewById(R.id.tv_sex);
		sexText.setOnClickListener(this);
		qqEdit=(EditText) findViewById(R.id.et_qq);
		workTypeText=(TextView) findViewById(R.id.tv_workType);
		workTypeText.setOnClickListener(this);
		workTimeText=(TextView) findViewById(R.id.tv_workTime);
		workTimeText.setOnClickListener(this);
		heightText=(TextView) findViewById(R.id.et_height);
		universityText=(TextView) findViewById(R.id.et_university);
		majorEdit=(EditText) findViewById(R.id.et_departments);
		gradeText=(TextView) findViewById(R.id.gradeTV);
		// The grade TextView's tag holds the grade id and starts at 0; collectForm casts it back
		// to Integer, so it must always hold an Integer.
		gradeText.setTag(0);
		summaryEdit=(EditText) findViewById(R.id.et_summary);
		experienceEdit=(EditText) findViewById(R.id.et_exp);

		gradeLayout=(RelativeLayout) findViewById(R.id.gradeRL);
		gradeLayout.setOnClickListener(this);
		
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
		
		universityText.setOnClickListener(this);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
		serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
		loadEmptyButton = (Button) emptyLayout.findViewById(R.id.loadNullBtn);
		loadServiceButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
		reloadButton=(Button) findViewById(R.id.loadBtn);
		
		loadEmptyButton.setOnClickListener(this );
		reloadButton.setOnClickListener(this );
		loadServiceButton.setOnClickListener(this );
	}
	
	/**
	 * Shows the form and hides the other four state layouts, then fills each field, taking the
	 * resume field's value when it is non-empty and the server result's value otherwise.
	 */
	private void showResume(ResumeResult result) {
		resultScroll.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
		
		if(resume.getName()!=null&&!"".equals(resume.getName())){
			nameEdit.setText(resume.getName());
		}else if(!"".equals(result.getName())){
			nameEdit.setText(result.getName());
		}
		if(resume.getSex()!=0){
			if(resume.getSex()==1){
				sexText.setText("男");
			}else{
				sexText.setText("女");
			}
		}else if(!"".equals(result.getSex())){
			if(result.getSex()==1){
				sexText.setText("男");
			}else if(result.getSex() == 2){
				sexText.setText("女");
			}
		}
		// Height falls back to the server value whenever the local one is not positive, so a
		// server height of 0 is shown as "0".
		if(resume.getHeight()>0){
			heightText.setText(String.valueOf(resume.getHeight()));
		}else{
			heightText.setText(String.valueOf(result.getHeight()));
		}
		if(resume.getBirthday()!=null&&!"".equals(resume.getBirthday())){
			birthdayText.setText(resume.getBirthday());
		}else if(!"".equals(result.getBirthday())){
			birthdayText.setText(result.getBirthday());
		}
		
		/**年级*/
		int gId = result.getGrade();
		// The grade name comes from StuGradeCache first and from the grade database only when the
		// cache has no non-empty name for this id.
		String n = StuGradeCache.getNames().get(gId);
		if( n==null || "".equals(n) ){
			n = gradeDao.getGradeName(gId); //名称
		}
		gradeText.setText( n );
		gradeText.setTag( gId );
		
		
		int cityId=result.getCityId();
		String universityName = AppPrefs.getSchoolName();//获取缓存中选择的学校
		// A school chosen earlier and stored in AppPrefs takes precedence over the server's
		// school; otherwise the server's id is turned into a name and stored, because collectForm
		// reads the school and city ids from AppPrefs and not from the view.
		if("".equals(universityName)){
			int schoolId=result.getSchoolId();
			// School id 0 has no database row, so it is shown as "其他" without a query.
			if(schoolId==0){
				universityName="其他";
			}else{
				universityName = querySchoolName(schoolId);
			}
			universityText.setText(universityName);
			AppPrefs.setSchoolId(schoolId);
			AppPrefs.setSchoolCityId(cityId);
			AppPrefs.setSchoolName(universityName);
		}else{
			universityText.setText(universityName);
		}
		
		if(resume.getMajor()!=null&&!"".equals(resume.getMajor())){
			majorEdit.setText(resume.getMajor());
		}else if(!"".equals(result.getMajor())){
			majorEdit.setText(result.getMajor());
		}
		if(resume.getDescription()!=null&&!"".equals(resume.getDescription())){
			summaryEdit.setText(resume.getDescription());
		}else if(!"".equals(result.getDescription())){
			summaryEdit.setText(result.getDescription());
		}
		
        if (!(StringUtils.isEmpty(resume.getQq()))) {
        	qqEdit.setText(resume.getQq());
		} else if(!"".equals(result.getQq())) {
			qqEdit.setText(result.getQq());
		}
		if(!(StringUtils.isEmpty(resume.getExperience()))){
			experienceEdit.setText(resume.getExperience());
		}else if(!"".equals(result.getExperience())){
			experienceEdit.setText(result.getExperience());
		}
		 // freeTimes keeps the raw string for saving and for the time dialog, while the view shows
		 // the weekday names that formatWorkTimes builds from it.
		 if (!(StringUtils.isEmpty(resume.getFreeTimes()))) {
			 freeTimes = resume.getFreeTimes();
			 workTimeText.setText(formatWorkTimes(resume.getFreeTimes()));
				
			}else if(!"".equals(result.getFreeTimes())){
				freeTimes = result.getFreeTimes();
				workTimeText.setText(formatWorkTimes(result.getFreeTimes()));
			}
	        // workTypeIds keeps the raw id string, and the view shows the names that JobTypeParser
	        // formats from the parsed items.
	        if (!(StringUtils.isEmpty(resume.getJobtypeids()))) {
	        	workTypeIds = resume.getJobtypeids();
	        	List<HobbyJobTypeItem> freeTime = JobTypeParser.parse(resume.getJobtypeids());
	        	workTypeText.setText(JobTypeParser.format(freeTime));
			}else if(!"".equals(result.getJobtypeids())){
				workTypeIds = result.getJobtypeids();
				
				List<HobbyJobTypeItem> freeTime = JobTypeParser.parse(result.getJobtypeids());
				workTypeText.setText(JobTypeParser.format(freeTime));
			}
	}

	/**
	 * A successful load with no data shows the form with empty fields instead of the empty-state
	 * layout.
	 */
	private void showEmptyResume() {
		resultScroll.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// The three reload buttons share one case; they call loadResume again without showing the
		// progress dialog.
		switch (v.getId()) {
		case R.id.tv_sex:
			showSexDialog(sexText.getText().toString().trim());
			break;
		case R.id.et_date:
			showBirthdayPicker();
			break;
		case R.id.tv_workType:
			// Request code 0 sends the current ids to Act_Hobby; case 0 of onActivityResult takes
			// the new names and ids when "login" equals "success".
			Act_Hobby.start(0, activity, workTypeIds);
			break;
		case R.id.tv_workTime:
			TimeSelectDialog dialog = new TimeSelectDialog(activity, new UpdateResumeFreeTimesCallback(this));
			dialog.show();
			dialog.setTimes(freeTimes);
			break;
		case R.id.et_university:
			// The choice is read back through AppPrefs in loadUniversity when this screen starts
			// again, not through an activity result.
			startActivity(new Intent(context , Act_SelectCity.class) );
			break;
		case R.id.gradeRL:
			showGradeDialog();
			break;
		case R.id.btn_save:
			saveResume();
			MobclickAgent.onEvent(this, "update_resume_save_click");
			Logger.log("mobClickAgent", "update_resume_save_click");
			break;
		case R.id.loadBtn:
		case R.id.loadNullBtn:
		case R.id.loadServiceBtn:
			loadResume();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Preselects the button that matches the current text; an unset sex preselects "男". The
	 * listener gets the dialog so it can apply the choice and close it.
	 */
	@SuppressLint("InlinedApi")
	private void showSexDialog(String sex) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthRatio(window);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex, null);
		window.setContentView(view);

		RadioGroup group = (RadioGroup) (view .findViewById(R.id.rg_sex));
		RadioButton boyButton = (RadioButton) view.findViewById(R.id.rb_boy);
		RadioButton girlButton = (RadioButton) view.findViewById(R.id.rb_girl);

		if (sex.equals("男")) {
			boyButton.setChecked(true);
		} else if (sex.equals("女")) {
			girlButton.setChecked(true);
		} else {
			boyButton.setChecked(true);
		}
		group.setOnCheckedChangeListener(new UpdateResumeGenderListener(this,
				dialog));

	}
	
	/**
	 * Each opening reads the grades from the database and refreshes StuGradeCache with them, which
	 * keeps the cache used by showResume in step with the list.
	 */
	private void showGradeDialog(){
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		setDialogWidthMargin(window);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_grade, null);
		window.setContentView(layout);
		ListView gradeList = (ListView) layout.findViewById(R.id.listView);
		ArrayList<StuGrade> grades = gradeDao.loadGrades();
		StuGradeCache.loadGrades(grades);
		gradeList.setAdapter(new GradeAdapter(context, grades ));
		gradeList.setOnItemClickListener(new UpdateResumeGradeItemListener( this, dialog ));
	}
	
  	
	/**
	 * Passing "" as the first argument to show opens the picker without a preset date; the chosen
	 * date comes back through UpdateResumeWheelListener.
	 */
	private void showBirthdayPicker() {
		 BirthdayPicker picker = new BirthdayPicker( findViewById(R.id.root_view) , this , false);
			picker.show( "" , new UpdateResumeWheelListener(this) );
	}

	/**
	 * Copies the form into resume first, so Verify checks what the user currently sees. A result
	 * of 0 means valid, and any other value is passed to Toast.makeText as a string resource id.
	 */
	private void saveResume() {
		collectForm();
		int i=resume.Verify();
		if(i==0){
			// When the network is down, nothing is sent and no message is shown.
			if(NetworkUtil.isNetworkAvailable(context)){
				progressDialog.show();
				apiClient.post(
						ServerConfig.buildUrl(ServerConfig.saveResumePath),
						resume.genarateRequestParams(),
						new SaveResumeCallback());
				Logger.log("更新简历:", ServerConfig.buildUrl(ServerConfig.saveResumePath)+
						resume.genarateRequestParams());
			}
		}else{
			Toast.makeText(context, i, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends only the stored user id; a user id of 0 produces the request "id=0".
	 */
	private void loadResume() {
		RequestParams params = new RequestParams();
		params.add("id", AppPrefs.getUserId() + "");

		apiClient.get(ServerConfig.buildUrl(ServerConfig.resumePath), params, new LoadResumeCallback());
	}
	
	/**
	 * Each of its three callbacks dismisses the progress dialog, including when it was never shown
	 * because the load came from a reload button.
	 */
	class LoadResumeCallback extends HttpClient.JsonResponseHandler{
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			showServiceError();
			progressDialog.dismiss();
		}
		
		/**
		 * A forced upgrade shows the upgrade dialog and the empty-state layout instead of the
		 * form.
		 */
		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseBody) {
			UpgradeDialog ug=new UpgradeDialog(Act_UpdateResume.this);
				ug.showDialog();
			progressDialog.dismiss();
			showNullState();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			progressDialog.dismiss();
			Logger.log("测试：：", responseBody);
			try {
				ResponseResult responseResult = new Gson().fromJson(responseBody,
						new UpdateResumeResultToken(this).getType());
				int code = responseResult.getCode();
				// Code 200 with null data counts as "no resume yet" and shows a blank form, not an
				// error.
				if(responseResult.getCode() == 200){
					ResumeResult result = (ResumeResult) responseResult.getData();
					if(result == null){
						showEmptyResume();
					}else{
						showResume(result);
					}
				}else if(code == 302 || code == 303 || code == 304){
					startLogin(1);
				}else{
					Toast.makeText(context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Logger.log( tag , e.getMessage());
			}
		}
	};

	/**
	 * The sex text maps "男" to 1, "女" to 2 and anything else to 0. Height is run through
	 * IntParser, and an empty birthday is sent as "".
	 */
	private void collectForm() {
		resume.setName(nameEdit.getText().toString());
		String sex=sexText.getText().toString().trim();
		if(sex.equals("男")){
			resume.setSex(1);
		}
		else if(sex.equals("女")){
			resume.setSex(2);
		}else{
			resume.setSex(0);
		}
		String height=heightText.getText().toString();
		resume.setHeight(IntParser.parseInt(height));
		String birthday=birthdayText.getText().toString().trim();
		if (StringUtils.isEmpty(birthday)){
			resume.setBirthday("");
		}
		else{
			resume.setBirthday(birthday);
		}
		// When gradeText is not null, its tag is cast straight to Integer; it holds 0 until a
		// grade is loaded or chosen.
		resume.setGrade( gradeText!=null?(Integer)gradeText.getTag():0);
		
		resume.setMajor(majorEdit.getText().toString());
		resume.setDescription(summaryEdit.getText().toString());
		// School and city ids come from AppPrefs, which showResume or Act_SelectCity filled, so
		// the university view text itself is never sent.
		resume.setCityId(AppPrefs.getSchoolCityId());
		resume.setSchoolId(AppPrefs.getSchoolId());
		resume.setQq(qqEdit.getText().toString().trim());
		resume.setFreeTimes(workTimeText.getText().toString().trim()); //空闲时间
		resume.setJobtypeids( workTypeIds );
		resume.setFreeTimes(freeTimes);
		
		resume.setExperience(experienceEdit.getText().toString().trim());
	}
	
	/**
	 * On success, or on an error code other than a login code, the screen closes; a login code
	 * keeps it open for the login retry.
	 */
	class SaveResumeCallback extends HttpClient.JsonResponseHandler{
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseBody, Throwable error) {
			progressDialog.dismiss();
			Toast.makeText(context, "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String responseBody) {
			progressDialog.dismiss();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseBody) {
			progressDialog.dismiss();
			try {
				ResponseResult result = new Gson()
						.fromJson(responseBody,
								new UpdateResumeIntegerToken(this).getType());
				int code = result.getCode();
				if(code == 200){
					// Records that the user now has a resume, and stores sex as 1 when the text is
					// "男" and 2 in every other case.
					AppPrefs.setIsResume(1);
					if ( sexText.getText().toString().equals("男")) {
						AppPrefs.setSex(1);
					}else{
						AppPrefs.setSex(2);
					}
					// The "isResume" extra is set to "success" here and to "error" in the failure
					// branch, and only when a caller asked for a result.
					if(returnActivity!=null&&!"".equals(returnActivity)){
						Intent intent=new Intent();
						intent.putExtra("isResume", "success");
						setResult(RESULT_OK, intent);
						finish();
					}else{
						finish();
					}
				}else if(code == 302 || code == 303 || code == 304){
					startLogin(2);
				}else{
					Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
					if(returnActivity!=null&&!"".equals(returnActivity)){
						Intent intent=new Intent();
						intent.putExtra("isResume", "error");
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// School info is cleared once a save response closes the screen, so the next
				// showResume reads the school from the server again; a retry still sends it.
				if (isFinishing()) AppPrefs.clearSchoolInfo();
			}
		}
	};
	
	/**
	 * The caller passes the request code, and onActivityResult uses it to decide whether to reload
	 * (1) or save again (2).
	 */
	private void startLogin(int requestCode) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("returnActivity", "Act_UpdateResume.class");
		startActivityForResult(intent, requestCode);
	}
	
	
	/**
	 * The "login" extra defaults to "" when no data comes back, so a cancelled login follows the
	 * non-success branch and closes the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String login="";
		if(data!=null){
			login=data.getStringExtra("login");
		}
		switch (requestCode) {
		case 0:
			if ("success".equals(login)) {
				workTypeText.setText(data.getStringExtra("workType"));
				resume.setJobtypeids(data.getStringExtra("workId"));
				workTypeIds = data.getStringExtra("workId");
			}
			break;
		case 1:
			if ("success".equals(login)) {
				loadResume();
			}else{
				finish();
			}
			break;
		// A failed login during save closes the screen and clears the stored school, the same as
		// the cleanup after a save response.
		case 2:
			if ("success".equals(login)) {
				saveResume();
			}else{
				finish();
				AppPrefs.clearSchoolInfo();
			}
			break;
		default:
			break;
		}
	}	
	
	/**
	 * Looks up the name for the given id in the v1school table of school_db.db. It returns "" when
	 * there is no row or when opening or querying fails.
	 */
	private String querySchoolName(int gradeId) {

		SQLiteDatabase database = null;
		Cursor cursor = null;
		String gradeName = "";
		try {
			String databasePath = SchoolDatabaseHelper.DB_DIR_PATH
					+ "/school_db.db";
			database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			cursor = database.rawQuery(String.format(
					"SELECT name FROM v1school WHERE id = %s ", gradeId), null);

			// moveToFirst returns false on an empty result, so the name keeps its default of "".
			if (cursor != null && cursor.moveToFirst()) {
				gradeName = cursor.getString(cursor.getColumnIndex("name"));
			}

			cursor.close();
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gradeName;
	}
	/**
	 * 时间表改字符串
	 * @param workTimes  
	 * @return String
	 */
	protected String formatWorkTimes(String workTimes) {
		// Each "|"-separated field is one day, indexed into DictionaryTexts.weekdays, and a day is
		// named once if any of its ","-separated slots is "1". For example, "0,1|0,0|1,0" gives
		// weekdays[0] + " " + weekdays[2] + " ".
		StringBuffer timesName = new StringBuffer();
		String[] times = new String[workTimes.split("\\|").length];
		
		String[] fields= workTimes.split("\\|");
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			String[] arrIn = field.split(",");
			for (int j = 0; j < arrIn.length; j++) {
				// The break stops after the first "1", so a day with several free slots is still
				// listed only once.
				if ((field.split(",")[j]).equals("1")) {
					timesName.append(DictionaryTexts.weekdays[i] + " ");
					break;
				}
			}
			
		}
		return timesName.toString();
	}
	/**
	 * Page start and end are logged in pairs in onResume and onPause under the same tag, so time
	 * on this screen is counted for each visit.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);

	}
	/**
	 * Used after a forced upgrade; its layout's button triggers loadResume again.
	 */
	private void showNullState() {
		emptyLayout.setVisibility(View.VISIBLE);
		resultScroll.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Shown when offline or when no user id is stored; its reload button calls loadResume without
	 * a login check.
	 */
	private void showNetworkError() {
		networkErrorLayout.setVisibility(View.VISIBLE);
		resultScroll.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		serviceErrorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * Shown when the load request fails; its button retries the same GET.
	 */
	private void showServiceError() {
		serviceErrorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		resultScroll.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.GONE);

	}
	
}
