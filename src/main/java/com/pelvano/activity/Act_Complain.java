/*
 * Collects a complaint about one job: a reason picked in a radio group plus optional free text,
 * sent by POST with the job id. start passes the id as the jobId extra, and initListeners reads it
 * and closes the screen when it is 0. submit first checks for a stored user id; without one it
 * starts another screen for request code 2, and onActivityResult calls submit again when that
 * screen returns "success" under "login".
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.util.ActionUtils;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.Logger;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;

public class Act_Complain extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by start and initListeners.
     */
    public static final String EXTRA_JOB_ID = "jobId";
    private RadioGroup reasonGroup;
    private EditText contentInput;
    private int jobId = 0;
    TextView totalView;

    public static void start(BaseActivity activity, int jobId){
        Intent intent = new Intent(activity, Act_Complain.class);
        intent.putExtra(EXTRA_JOB_ID, jobId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complain);

        bindViews();
        initListeners();
    }

    private void bindViews() {
        contentInput = (EditText) findViewById(R.id.et_contentrs);
        reasonGroup = (RadioGroup)findViewById(R.id.radio_group);
        totalView = (TextView) findViewById(R.id.tv_total);
    }
    private void initListeners(){
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        // 0 is both the default for a missing extra and the value that closes the screen; finish
        // does not stop the rest of this method.
        jobId = getIntent().getIntExtra(EXTRA_JOB_ID, 0);
        if(jobId == 0){finish();}

        contentInput.addTextChangedListener(new ComplainTextWatcher(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String login = "";
        // login stays empty when no data came back, so the check below fails and nothing is sent.
        if (data != null) {login = data.getStringExtra("login");}
        switch (requestCode) {
            case 2:
                if ("success".equals(login)) {
                    submit();
                }
                break;
        }
    }

    /**
     * Sends the checked reason's label, then " : " and the typed text when that is not empty:
     * label R and text late give "R : late", and empty text gives just "R".
     */
    public void submit() {
        if(AppPrefs.getUserId() == 0){
            ActionUtils.startForResult(this, "Act_Complain.class", 2);
            return;
        }
        // Without a network the tap does nothing and shows nothing.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) { return; }
        String reason = ((RadioButton)findViewById(reasonGroup.getCheckedRadioButtonId())).getText().toString();
        String content = contentInput.getEditableText().toString();
        StringBuilder result = new StringBuilder(reason);
        if(!TextUtils.isEmpty(content)){result.append(" : ").append(content);}
        RequestParams params = new RequestParams();
        AppPrefs.getUserId();
        params.add("id", String.valueOf(jobId));
        params.add("content", result.toString());
        Logger.e("complain", result.toString());
        String url = ServerConfig
                .buildUrl(ServerConfig.jobRegiInsertComplaintPath2);

        Logger.log("complait:", url + params);
        HttpClient client = new HttpClient();
        // A new client per submission; ComplainResponseHandler handles the reply.
        client.post(url, params, new ComplainResponseHandler(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
