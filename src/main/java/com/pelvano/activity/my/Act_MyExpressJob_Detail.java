/*
 * Shows the details of one part-time task registration the user has signed up for. onCreate reads
 * the registration id from the launching intent, initViews looks up the widgets and hides the
 * optional rows, and loadDetail sends a GET request whose reply DetailResponseHandler parses and
 * passes to showDetail. showDetail fills every view and stores jobPlanId, jobPlanName, corpName
 * and payText, which the later click handlers read, so those handlers do nothing useful before a
 * successful load. A login-required reply opens the login screen with request code 3, and
 * onActivityResult reloads the detail after a successful login. submitRollcall posts a JSON
 * roll-call record, and RollcallResponseHandler reports the outcome with a toast or a dialog.
 */
package com.pelvano.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.dictcache.JobTypeNameCache;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.DictItemCache;
import com.pelvano.activity.Act_ExpressJobDetail;
import com.pelvano.activity.Act_MyExpressJob_CallName;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.database.JobTypeDao;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.ExpressJobRegiStatusDb;
import com.pelvano.dto.ExpressJobRollcall;
import com.pelvano.dto.MyExpressDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.f.ActionUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.DateUtils.DateFormat;
import com.pelvano.util.DateUtils;
import com.pelvano.reg.LoginActivity;
import com.pelvano.view.RoundCornerImageView;
import com.pelvano.view.YimiNetWorkImageView;

import org.apache.http.Header;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.ActionUtils;

/**
 * Description: 我的兼职任务详情界面
 */
public class Act_MyExpressJob_Detail extends BaseActivity implements
        View.OnClickListener {

    /**
     * Hidden by initViews and not shown again anywhere in this class.
     */
    private LinearLayout hintLayout;
    private RelativeLayout otherLayout;
    private RelativeLayout redLayout;
    private RelativeLayout realSalaryLayout;
    private RelativeLayout salaryMemoLayout;
    private TextView salaryMemoView;
    private TextView realSalaryView;
    private TextView otherView;
    private Context context;

    private YimiNetWorkImageView corpImageView;// 企业Logo
    private TextView jobNameView;// 职位名称
    private TextView corpNameView;// 企业名称
    private TextView statusView;// 兼职任务状态
    private TextView jobTitleView;// 职位名称
    private TextView payView;// 工资
    private TextView payDescView;// 工资说明
    private TextView redWalletView;// 红包
    private TextView workPeriodView;// 工作时段
    private TextView workHoursView;// 工作时长
    private TextView workDateView;// 工作日期
    private TextView workAddressView;// 工作地址
    private TextView regiTimeView;// 报名时间
    private TextView jobTypeView;// 兼职类型

    private TextView callNameView; // 点到按钮
    private TextView sendMessageView; // 发送消息
    private TextView callPhoneView; // 联系客服
    private TextView fCodeView;// 推荐码

    private String stuIds;// 学生ID
    private String assistIds;// 助理ID
    /**
     * Job plan id taken from the loaded detail. It stays 0 until showDetail runs, and onClick uses
     * 0 to mean "not loaded yet".
     */
    private int jobPlanId;// 职位ID
    /**
     * Registration id from the intent extra "id" (default 0). It is what loadDetail sends, and it
     * is saved and restored with the instance state.
     */
    private int jobId;// 详情ID
    /**
     * Set by showDetail. The send-message click needs both this and corpName to be non-empty
     * before it builds the share text.
     */
    private String jobPlanName;
    private String corpName;
    /**
     * Salary text built by showDetail, such as the post money followed by the pay unit name; it is
     * reused in the share message.
     */
    private String payText = "";

    /**
     * The layout must be set before initViews, because every findViewById there depends on it; the
     * load is started last, once the views it fills exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, and the request is still sent with id 0.
        jobId = this.getIntent().getIntExtra("id", 0);
        setContentView(R.layout.act_my_express_detail);
        context = Act_MyExpressJob_Detail.this;
        initViews();
        loadDetail(jobId);
    }

    /**
     * Looks up every widget and attaches click handling to the back, message, hotline and job
     * rows. It hides the optional rows (hint, other, red packet, salary memo, real salary) and the
     * call-name button so that showDetail alone decides which ones appear.
     */
    private void initViews() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(this);

        sendMessageView = (TextView) findViewById(R.id.sendMsgTV);
        callPhoneView = (TextView) findViewById(R.id.callPhoneTV);
        callNameView = (TextView) findViewById(R.id.callNameTV);
        sendMessageView.setOnClickListener(this);
        callPhoneView.setOnClickListener(this);
        // showDetail later shows this button either as the leader's roll-call button or as a
        // "contact leader" button, or keeps it hidden.
        callNameView.setVisibility(View.GONE);

        corpImageView = (RoundCornerImageView) findViewById(R.id.corpImageView);
        jobNameView = (TextView) findViewById(R.id.jobNameTV);
        corpNameView = (TextView) findViewById(R.id.corpNameTV);
        statusView = (TextView) findViewById(R.id.statusTV);
        jobTitleView = (TextView) findViewById(R.id.tv_jobName);
        payView = (TextView) findViewById(R.id.tv_pay);
        payDescView = (TextView) findViewById(R.id.payDescTV);
        redWalletView = (TextView) findViewById(R.id.redWalletTV);
        workPeriodView = (TextView) findViewById(R.id.workPeriodTV);
        workHoursView = (TextView) findViewById(R.id.workHoursTV);
        workDateView = (TextView) findViewById(R.id.workDateTV);
        workAddressView = (TextView) findViewById(R.id.workAddTV);
        regiTimeView = (TextView) findViewById(R.id.regiTimeTV);
        jobTypeView = (TextView) findViewById(R.id.tv_jobType);
        fCodeView = (TextView) findViewById(R.id.fCodeTV2);

        RelativeLayout joblayout = (RelativeLayout) findViewById(R.id.joblayout);
        joblayout.setOnClickListener(this);

        hintLayout = (LinearLayout) findViewById(R.id.hintLayout);
        hintLayout.setVisibility(View.GONE);

        otherLayout = (RelativeLayout) findViewById(R.id.otherLayout);
        otherLayout.setVisibility(View.GONE);
        otherView = (TextView) findViewById(R.id.otherTV);

        redLayout = (RelativeLayout) findViewById(R.id.redLayout);
        redLayout.setVisibility(View.GONE);

        salaryMemoLayout = (RelativeLayout) findViewById(R.id.salaryMemoLayout);
        salaryMemoView = (TextView) findViewById(R.id.salaryMemoTV);
        salaryMemoLayout.setVisibility(View.GONE);

        realSalaryLayout = (RelativeLayout) findViewById(R.id.realSalaryLayout);
        realSalaryView = (TextView) findViewById(R.id.realSalaryTV);
        realSalaryLayout.setVisibility(View.GONE);
    }

    /**
     * Single click dispatcher for the views registered in initViews and for the hint layout id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                this.finish();
                break;
            case R.id.joblayout: // 查询职位详情
                // Clicks before the detail has loaded are ignored, because jobPlanId is still 0.
                if (jobPlanId != 0)
                    openJobDetail(jobPlanId);
                break;
            case R.id.hintLayout:
                submitRollcall();
                break;
            case R.id.sendMsgTV:
                // Both names come from showDetail, so the message cannot be composed until a
                // detail has loaded.
                if (jobPlanName == null || "".equals(jobPlanName) || corpName == null || "".equals(corpName))
                    return;
                showApplyDialog();
                break;
            case R.id.callPhoneTV: // 联系客服
                ActionUtils.callHotline(Act_MyExpressJob_Detail.this);
                break;
            default:
                break;
        }
    }

    /**
     * 查看该兼职任务对应的职位信息
     *
     * @param jobId
     */
    private void openJobDetail(int jobId) {
        Intent intent = new Intent(context, Act_ExpressJobDetail.class);
        intent.putExtra("jobId", jobId);
        startActivity(intent);
    }

    /**
     * Builds a Chinese share sentence from corpName, jobPlanName and payText and hands it to
     * ActionUtil.sendMessage with an empty string as the second argument.
     */
    private void showApplyDialog() {
        ActionUtil.sendMessage(Act_MyExpressJob_Detail.this,
                "",
                new StringBuffer()
                        .append("快聘上的")
                        .append(corpName)
                        .append("需要")
                        .append(jobPlanName)
                        .append("，工资 ")
                        .append(payText)
                        .append("，觉着还不错，我已经报名了，你要去吗？")
                        .toString());
    }

    /**
     * 跳转到点到界面
     */
    final void openCallName() {
        // Passes the job plan id, not the registration id, under the key "jobId".
        Intent intent = new Intent(this.getApplicationContext(),
                Act_MyExpressJob_CallName.class);
        intent.putExtra("jobId", jobPlanId);
        startActivity(intent);
    }

    /**
     * With no network the method returns without sending anything or showing a message. Otherwise
     * the reply goes to DetailResponseHandler.
     */
    private void loadDetail(int jobId) {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            HttpClient client = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("id", String.valueOf(jobId));
            client.get(ServerConfig.buildUrl(ServerConfig.expressJobRegiDetailPath), params, new DetailResponseHandler());
        }
    }

    /**
     * The request code chosen here comes back as requestCode in onActivityResult, which only acts
     * on code 3.
     */
    private void openLoginForResult(int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("returnActivity", "Act_MyExpressJob_Detail.class");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Handles the return from the login screen that DetailResponseHandler opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String loginResult = "";
        switch (requestCode) {
            // Code 3 is the value DetailResponseHandler passes to openLoginForResult.
            case 3:
                if (data != null)
                    loginResult = data.getStringExtra("login");
                // If the login screen returns no data, loginResult stays "" and nothing reloads.
                if ("success".equals(loginResult)) {
                    loadDetail(jobId);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Saves jobId so a recreated activity keeps the registration it was showing.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("id", jobId);

    }

    /**
     * Runs after onCreate has already started loading with the intent's id; the restored value is
     * what later reloads, such as after login, will use.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        jobId = savedInstanceState.getInt("id");

    }

    /**
     * Receives the reply to loadDetail and decides between showing the detail, asking for a login,
     * or showing the server's message.
     */
    class DetailResponseHandler extends HttpClient.JsonResponseHandler {
        private DetailResponseHandler() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String result,
                              Throwable error) {
            // Any transport failure shows the same timeout toast, whatever the status code.
            Toast.makeText(context,
                    "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Any exception while parsing or showing the response is printed and a short message
            // is shown.
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The cast below, and the later cast of getData to MyExpressDetail, rely on the
                // type that DetailResultType supplies. A mismatch throws and ends in the catch
                // below.
                ResponseResult responseResult = (ResponseResult) gson.fromJson(
                        responseString,
                        new DetailResultType(this).getType());
                int code = responseResult.getCode();

                // A code of 200 with null data shows nothing and leaves the views as initViews set
                // them.
                if (code == 200) {// 正常返回
                    MyExpressDetail detail = (MyExpressDetail) responseResult
                            .getData();
                    if (detail != null) {// 成功查询，进行展示
                        showDetail(detail);
                    }
                } else if (code == 302
                        || code == 303
                        || code == 304) {
                    // Codes 302, 303 and 304 all lead to the login screen. On success,
                    // onActivityResult with code 3 reloads the same registration.
                    openLoginForResult(3);
                } else {// 其他问题，提示信息
                    // Any other code shows the server's codeInfo text as it was sent.
                    Toast.makeText(getApplicationContext(),
                            responseResult.getCodeInfo(), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "数据加载失败，请稍候再试。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the screen from one detail record and stores the values that the click handlers read
     * later. Pay unit, status and job type names each go through a cache first and a database
     * lookup on a miss.
     */
    private void showDetail(MyExpressDetail detail) {
        jobPlanId = detail.getJobPlanId();
        // The logo address is the CDN base followed by the record's logo path.
        String logoUrl = new StringBuilder(String.valueOf(ServerConfig.cdnUrl)).append(detail.getCorpLogo()).toString();
        corpImageView.setImageUrl(logoUrl, logoUrl);

        String jobName = detail.getJobPlanName();
        jobPlanName = jobName;
        jobNameView.setText(jobName);
        jobTitleView.setText(jobName);

        String salaryDesc = detail.getJobSalaryDesc();
        // A null or empty description is shown as 暂无.
        if (salaryDesc == null || "".equals(salaryDesc))
            salaryDesc = "暂无";

        payDescView.setText(salaryDesc);

        int salary = detail.getPostMoney();
        int payUnitCode = detail.getPayunit();
        // A null or empty cache entry counts as a miss. The DAO result is stored as returned, so
        // an empty name is looked up again on the next load.
        String payUnit = PayUnitNameCache.get(payUnitCode);

        if (payUnit == null || "".equals(payUnit)) {
            payUnit = JobPayUnitDao.getJobPayUnitName(payUnitCode);
            PayUnitNameCache.put(payUnitCode, payUnit);
        }

        // For example, a post money of 120 followed by a unit name U gives "120U".
        payText = new StringBuilder().append(salary).append(payUnit).toString();

        payView.setText(payText);
        float redMoney = detail.getRedpaperMoney();
        // Only an amount of exactly zero hides the red-packet row.
        if (redMoney == 0) {// 金额为零，所以隐藏
            redLayout.setVisibility(View.GONE);
        } else {
            redLayout.setVisibility(View.VISIBLE);
            // The amount is a float, so 5 is shown as "5.0元红包".
            redWalletView.setText(new StringBuilder().append(redMoney).append("元红包").toString());// 需要拼接“元红包”
        }

        long jobStart = detail.getJobStartHM();
        long jobEnd = detail.getJobEndHM();
        // Start and end times are each formatted as hours and minutes and then joined as "start -
        // end".
        String jobStartStr = DateUtils.format((int) jobStart, DateFormat.FORMAT_HH_mm);
        String jobEndStr = DateUtils.format((int) jobEnd, DateFormat.FORMAT_HH_mm);

        StringBuffer buffer = new StringBuffer();
        buffer.append(jobStartStr).append(" - ").append(jobEndStr);

        // 工作时间段
        workPeriodView.setText(buffer.toString());
        corpName = detail.getCorpName();
        corpNameView.setText(corpName);
        // 工作时间
        int jobHours = detail.getJobStandardHours();
        // For example, 8 standard hours gives "8小时/天".
        workHoursView.setText(new StringBuilder().append(jobHours).append("小时/天").toString());
        // 任务状态
        int jobStatus = detail.getStatus();
        // Same cache-then-database lookup as the pay unit; the status name comes from
        // ExpressJobRegiStatusDb.getName3.
        String statusStr = DictItemCache.get(jobStatus);
        if (statusStr == null || "".equals(statusStr)) {
            statusStr = ExpressJobRegiStatusDb.getName3(jobStatus);
            DictItemCache.put(jobStatus, statusStr);
        }
        statusView.setText(statusStr);
        // 工作日期
        long jobDate = detail.getJobDate();
        workDateView.setText(DateUtils.format(
                (int) jobDate, DateFormat.FORMAT_YYYY_MM_dd));
        // 工作地址
        String jobAddress = detail.getJobAddress();
        workAddressView.setText(jobAddress);
        // 报名时间
        long regiTime = detail.getRegiTime();
        // Registration time is formatted down to the second.
        regiTimeView.setText(DateUtils.format((int) regiTime, DateFormat.FORMAT_YYYY_MM_dd_HH_mm_ss));

        // 兼职类型
        int jobTypeId = detail.getJobtypeId();
        String jobType = JobTypeNameCache.get(jobTypeId);
        if (jobType == null || "".equals(jobType)) {
            jobType = JobTypeDao.getJobTypeName(jobTypeId);
            JobTypeNameCache.put(jobTypeId, jobType);
        }

        jobTypeView.setText(jobType);

        // 如果当前是队长的话(0或者1)，只显示点到按钮，否则显示联系队长按钮
        // 判断是否为队长，如果是队长，只显示点到按钮。
        if (detail.getIsLeader() == 1) {
            callNameView.setVisibility(View.VISIBLE);
            callNameView.setText(context.getResources().getString(
                    R.string.captain_callname));
            View.OnClickListener onClickListener = new CallNameClickListener(this);
            callNameView.setOnClickListener(onClickListener);
        } else {
            String leaderPhone = detail.getLeaderPhone();
            // A non-leader whose leader phone is missing gets no button at all.
            if (leaderPhone == null || "".equals(leaderPhone)) {
                callNameView.setVisibility(View.GONE);
            } else {
                callNameView.setVisibility(View.VISIBLE);
                callNameView.setText(context.getResources().getString(
                        R.string.concact_captain));
                callNameView
                        .setOnClickListener(new CallPhoneClickListener(this, leaderPhone));
            }
        }

        // 显示“其他”金额。当前只有小队长有该金额。
        if (detail.getIsLeader() == 1) {
            int leaderMoney = detail.getLeaderMoney();
            if (leaderMoney > 0) {
                otherLayout.setVisibility(View.VISIBLE);
                otherView.setText(new StringBuilder().append(getResources().getString(R.string.isLeader)).append(leaderMoney).append("元").toString());
            } else {
                otherLayout.setVisibility(View.GONE);
            }
        }

        // 显示“实际工资”
        if (jobStatus == 5) {
            String memo = detail.getSalaryMemo();
            if (memo != null && !"".equals(memo)) {
                salaryMemoLayout.setVisibility(View.VISIBLE);
                salaryMemoView.setText(memo);
            } else {
                salaryMemoLayout.setVisibility(View.GONE);
            }

            realSalaryLayout.setVisibility(View.VISIBLE);
            int basePay = detail.getJobMoney();
            int takePay = detail.getTakeMoney();

            // Built up from the base pay plus whichever optional parts are positive; parts of zero
            // or less are left out of both the text and the total.
            float total = 0;
            StringBuffer salaryDetail = new StringBuffer();
            salaryDetail.append("基本工资：");
            salaryDetail.append(basePay).append("元，");
            total += basePay;

            if (redMoney > 0) {
                salaryDetail.append("红包奖励：").append(redMoney).append("元，");
                // total is a float, so any fraction of the red-packet amount is kept. Example:
                // base 100, red 5.5, commission 20 gives 100 + 5.5 = 105.5, then 125.5.
                total += redMoney;
            }

            if (takePay > 0) {
                salaryDetail.append("提成工资：").append(takePay).append("元，");
                total += takePay;
            }

            // The leader bonus counts only for a leader with a positive amount, matching the
            // "other" row above.
            if (detail.getIsLeader() == 1) {
                int leaderMoney = detail.getLeaderMoney();
                if (leaderMoney > 0) {
                    salaryDetail.append("小队长额外奖励：").append(leaderMoney).append("元，");
                    total += leaderMoney;
                }
            }

            // Whole totals print without a fraction, so 125.0 gives "125" and 125.5 gives "125.5".
            // For example, base 100 and commission 20 with no red packet or bonus give
            // "基本工资：100元，提成工资：20元，合计：120元".
            salaryDetail.append("合计：").append(total == (int) total ? String.valueOf((int) total) : String.valueOf(total)).append("元");
            realSalaryView.setText(salaryDetail.toString());
        }

        if (detail.getFcode() != null && !"".equals(detail.getFcode())) {
            fCodeView.setText(detail.getFcode());
            fCodeView.setVisibility(View.VISIBLE);
            Drawable fcodeImgDrawable = getResources().getDrawable(R.drawable.fcode);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon would not be drawn at a usable size.
            fcodeImgDrawable.setBounds(0, 0, 30, 30);
            fCodeView.setCompoundDrawablePadding(10);
            fCodeView.setCompoundDrawables(fcodeImgDrawable, null, null, null);
        } else {
            fCodeView.setVisibility(View.GONE);
        }

    }

    /**
     * 点到按钮处理
     */
    private void submitRollcall() {
        // 首先测试网络是否可用
        boolean isConnect = NetworkUtil.isNetworkAvailable(getApplicationContext());
        // Without a network connection nothing is sent and a long toast reports the upload
        // failure.
        if (isConnect) {
            ExpressJobRollcall rollcall = new ExpressJobRollcall();
            rollcall.setAssistIds(assistIds);
            rollcall.setJobId(jobPlanId);

            // The leader id is the logged-in user id read from AppPrefs.
            rollcall.setLeaderId(AppPrefs.getUserId());

            rollcall.setStuIds(stuIds);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The whole roll call is serialized to JSON and sent as the single form field "data".
            String content = gson.toJson(rollcall);

            HttpClient client = new HttpClient();

            RequestParams params = new RequestParams();
            params.add("data", content);
            client.post(ServerConfig.buildUrl(ServerConfig.expressJobRegiRollcallPath), params, new RollcallResponseHandler());
        } else {
            Toast.makeText(context, "网络异常，上传失败", Toast.LENGTH_LONG).show();
        }
    }

    // 上传
    class RollcallResponseHandler extends HttpClient.JsonResponseHandler {
        /**
         * Receives the roll-call upload reply: code 200 shows a success toast, 9009 opens the
         * expired dialog, and any other code shows the server text.
         */
        private RollcallResponseHandler() {
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String result,
                              Throwable error) {
            // Same timeout toast as the detail handler, shown for any failure.
            Toast.makeText(context,
                    "连接服务器超时，请检查您的网络情况或稍候再试。", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                ResponseResult responseResult = (ResponseResult) gson.fromJson(
                        responseString,
                        new RollcallResultType(this).getType());
                int code = responseResult.getCode();

                if (code == 200) {// 正常返回
                    Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                } else if (code == 9009) {
                    // The server's codeInfo text becomes the dialog message.
                    showExpiredDialog(responseResult.getCodeInfo());
                } else {// 其他问题，提示信息
                    Toast.makeText(getApplicationContext(),
                            responseResult.getCodeInfo(), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                // Unlike the detail handler, a parse error here is only printed and the user sees
                // no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a custom dialog with the server message and two buttons; the cancel and submit
     * listeners each receive the dialog.
     */
    private void showExpiredDialog(String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog must be shown before its window content is replaced, because AlertDialog
        // installs its default layout when first shown and would overwrite content set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        setDialogWidthMargin(window);
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(
                this.context).inflate(R.layout.dialog_callname_expired, null);
        window.setContentView(contentView);

        TextView expiredInfo = (TextView) window
                .findViewById(R.id.expiredInfoTV);
        // The server message is followed by " 联系客服".
        expiredInfo.setText(new StringBuilder().append(msg).append(" 联系客服").toString());

        ((TextView) window.findViewById(R.id.cancelView)).setOnClickListener(new CancelClickListener(this, dialog));
        ((TextView) window.findViewById(R.id.submitView)).setOnClickListener(new SubmitClickListener(this, dialog));
    }

}
