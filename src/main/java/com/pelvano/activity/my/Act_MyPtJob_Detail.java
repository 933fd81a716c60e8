/*
 * Shows the details of one part-time job registration and lets the user act on it. onCreate binds
 * the views, wires the click handlers and creates httpClient, then reads the job id from the
 * intent and requests the details from the server, ending the activity when no id is given.
 * showDetail fills the screen from an ItemMyPtDetail and keeps it in detail, which the contact,
 * company and dialog actions read later. The registration status decides which action area is
 * shown: cancel for 0, accept and decline for 3, and neither for 4.
 */
package com.pelvano.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.adapter.OrderTimeAdapter;
import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dictcache.SettleTypeNameCache;
import com.pelvano.database.JobPayUnitDao;
import com.pelvano.database.JobSettleTypeDb;
import com.pelvano.dto.ItemMyPtDetail;
import com.pelvano.dto.ItemMyPtTime;
import com.pelvano.util.ActionUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.RoundCornerImageView;
import com.pelvano.view.YimiListView;

import java.text.MessageFormat;
import java.util.List;
import com.pelvano.util.ActionUtils;

/**
 * 兼职职位详情
 */
public class Act_MyPtJob_Detail extends BaseActivity implements View.OnClickListener {
    
    /**
     * Intent extra key for the job id; loadFromIntent treats a missing value and 0 alike and
     * closes the screen.
     */
    public static final String EXTRA_ID = "id";
    
    private Context context;
    private YimiListView orderListView;
    private RoundCornerImageView companyLogo;
	private LinearLayout starLayout;
	private TextView companyName,jobName,
	    paidView,paidUnitView,settleTypeView,jobAddressView,contactView,telView,emptyView;
	private View statusLayout,cancelLayout,acceptDeclineLayout;
	HttpClient httpClient;
	/**
	 * Null until showDetail runs; the SMS, phone and company branches of onClick check it before
	 * use.
	 */
	ItemMyPtDetail detail;
	private OrderTimeAdapter orderAdapter;

	/**
	 * 0 means no job; a valid id from the intent replaces it before any request is sent.
	 */
	private int jobId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because each findViewById there searches this
        // content view.
        setContentView(R.layout.act_my_pt_job_detail);
        context = this;
        initViews();
        // initListeners must run before loadFromIntent, since it creates httpClient, which
        // loadDetail uses at once.
        initListeners();
        loadFromIntent();
    }

    
    private void initViews() {
        orderListView = (YimiListView)findViewById(R.id.list);
        emptyView = ((TextView)findViewById(R.id.tv_list_null));
        companyName = (TextView)findViewById(R.id.tv_company_name);
        starLayout = (LinearLayout)findViewById(R.id.starLayout);
        companyLogo = (RoundCornerImageView)findViewById(R.id.iv_companyLogo);
        jobName = (TextView)findViewById(R.id.tv_job_name);
        paidView = (TextView)findViewById(R.id.tv_paid);
        paidUnitView = (TextView)findViewById(R.id.tv_paid_unit);
        settleTypeView = (TextView)findViewById(R.id.tv_jobSettleType);
        jobAddressView = (TextView)findViewById(R.id.tv_job_address);
        telView = (TextView)findViewById(R.id.tv_tel);
        contactView = (TextView)findViewById(R.id.tv_contact);
        statusLayout = (View)findViewById(R.id.fl_layout);
        cancelLayout = (View)findViewById(R.id.rl_cancel);
        acceptDeclineLayout = (View)findViewById(R.id.rl_accept_decline);
        
    }
    
    private void initListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.corpLayout).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        findViewById(R.id.btn_decline).setOnClickListener(this);
        
        // One client per screen, reused by every detail request this activity makes.
        httpClient = new HttpClient();
        findViewById(R.id.btn_tel).setOnClickListener(this);
        findViewById(R.id.btn_sms).setOnClickListener(this);

    }
    
    /**
     * Inflates one star view per unit of count and appends it; nothing clears starLayout first, so
     * stars from an earlier call stay.
     */
    private void addStars(int count) {
        for (int i = 0; i < count; i++) {
            ImageView starView = (ImageView)LayoutInflater.from(context).inflate(R.layout.item_star,null);
			starLayout.addView(starView);
        }
    }
    
    private void loadFromIntent() {
        Intent intent = getIntent();
        // Ends the screen without sending any request.
        if (intent == null) {
            finish();
            return;
        }
        
        jobId = intent.getIntExtra(EXTRA_ID, 0);
        // getIntExtra falls back to 0, so both an absent extra and an explicit 0 end the screen
        // here.
        if (jobId == 0) {
            finish();
            return;
        }
        
       loadDetail(jobId);
    }
    
    
    private void loadDetail(int id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // The job id goes as the "id" parameter, and the response is handed to a DetailCallback
        // bound to this activity.
        httpClient.request(ServerConfig.buildUrl(ServerConfig.jobRegiDetailPath), params, new DetailCallback(this));
    }
    
    protected void showDetail(ItemMyPtDetail _detail) {
        this.detail = _detail;
        // The logo address is the CDN prefix joined to the relative logo path, and the same string
        // is passed as both arguments.
        companyLogo.loadImage(ServerConfig.cdnUrl+_detail.getCorpLogo(), ServerConfig.cdnUrl+_detail.getCorpLogo());
        contactView.setText(_detail.getContact());
        telView.setText(_detail.getTel());
        companyName.setText(_detail.getCorpName());
        
        int rank = _detail.getCorpRank();
        // A rank of zero or below adds no stars.
        if (rank > 0) {
            addStars(rank);
        }
        

        jobName.setText(_detail.getJobName());
        
        String paid = null;
        int payValue = _detail.getPay();
        // A pay of 0 shows the "salary negotiable" text in gray at size 16 and hides the unit; any
        // other value, e.g. 150, shows "150" in red at size 22 with the unit visible.
        if (payValue == 0) {
            paid = "工资面议";
            paidView.setTextColor(getResources().getColor(R.color.textgray));
            paidView.setTextSize(16);
            paidUnitView.setVisibility(View.GONE);
        } else {
            paid = String.valueOf(payValue);
            paidView.setTextColor(getResources().getColor(R.color.red));
            paidView.setTextSize(22);
            paidUnitView.setVisibility(View.VISIBLE);
        }
        
        paidView.setText(paid);
        
        int payUnitIndex = _detail.getPayUnit();
        String payUnitName = PayUnitNameCache.get(payUnitIndex);
        // A null or empty cached name counts as a miss: the name is read from the database and
        // written back to the cache, even when that result is itself empty.
        if(payUnitName == null || "".equals(payUnitName)){
            payUnitName = JobPayUnitDao.getJobPayUnitName(payUnitIndex);
            PayUnitNameCache.put(payUnitIndex,payUnitName);
        }
        paidUnitView.setText(payUnitName);
        
        int jobSettleTypeIndex = _detail.getJobsettletypeId();
        String jobSettleTypeName = SettleTypeNameCache.get(jobSettleTypeIndex);
        // Same cache-then-database lookup as the pay unit, keyed by the settle type id.
        if(jobSettleTypeName == null || "".equals(jobSettleTypeName)){
            jobSettleTypeName = JobSettleTypeDb.getJobSettleTypeName(jobSettleTypeIndex);
            SettleTypeNameCache.put(jobSettleTypeIndex, jobSettleTypeName);
        }
        // Bracketed by string concatenation, so a name "X" shows as "[X]" and a null name as
        // "[null]".
        settleTypeView.setText("["+jobSettleTypeName+"]");
        
        jobAddressView.setText(_detail.getAddress());
        
        List<ItemMyPtTime> orderList = _detail.getOrderList();
        // A new adapter is built on each call and replaces the list's previous one.
        orderAdapter = new OrderTimeAdapter(getApplicationContext(), orderList);
        orderListView.setAdapter(orderAdapter);
        measureListHeight(orderListView);
        
        // The "no work time yet, waiting for the merchant to confirm" notice shows only for a
        // non-null, empty list; a null list hides it.
        if(orderList != null && orderList.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(" 暂无工作时间, 等待商家确认。 ");
        } else {
            emptyView.setVisibility(View.GONE);
        }
        
        // Both child layouts are hidden first so at most one shows: status 0 reveals cancel, 3
        // reveals accept and decline, 4 leaves the area empty, and any other status hides the
        // whole area.
        if(_detail.getStatus() == 0 || _detail.getStatus() == 3 || _detail.getStatus() == 4){
            statusLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            acceptDeclineLayout.setVisibility(View.GONE);
            
            switch (_detail.getStatus()) {
            case 0:
                cancelLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                acceptDeclineLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                break;

            default:
                break;
            }
        }else{
            statusLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Back closes the screen. SMS, phone and company act only once details are loaded. Cancel,
        // decline and accept each open a confirmation dialog.
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.btn_sms:
        	if(detail != null){
        		// Opens an SMS to the job's phone number with an empty body.
        		ActionUtil.sendSms(this, detail.getTel(), "");
        	}
            break;
        case R.id.btn_tel:
        	if(detail != null){
            	ActionUtils.callPhone(this, detail.getTel());
            }
            break;
        case R.id.corpLayout:
            if(detail != null){
            	ActionUtil.openCompany(this, detail.getCorpId());
            }
            break;
        case R.id.btn_cancel:
            showCancelDialog();
            break;
        case R.id.btn_decline:
            showDeclineDialog();
            break;
        case R.id.btn_accept:
            showAcceptDialog();
            break;

        default:
            break;
        }
    }
    
    private void showCancelDialog(){
        PromptDialogOfComfirmOrRefuse dialog = new PromptDialogOfComfirmOrRefuse();
        // MessageFormat puts the company name in {0} and the job name in {1}; company "A" and job
        // "B" give "您将取消 A，B 职位。".
        dialog.setMessage(MessageFormat.format("您将取消 {0}，{1} 职位。", detail.getCorpName(), detail.getJobName()));
        dialog.setListener(new CancelDialogCallback(this));
        // All three confirmation dialogs use the same fragment tag "dialog".
        dialog.show(getSupportFragmentManager(), "dialog");
    }
    
    private void showAcceptDialog(){
        PromptDialogOfComfirmOrRefuse dialog = new PromptDialogOfComfirmOrRefuse();
        // Same message pattern as cancel, with the sign-up wording and a callback for accepting.
        dialog.setMessage(MessageFormat.format("您将签约 {0}，{1} 职位。", detail.getCorpName(), detail.getJobName()));
        dialog.setListener(new AcceptDialogCallback(this));
        dialog.show(getSupportFragmentManager(), "dialog");
    }
    
    private void showDeclineDialog(){
        PromptDialogOfComfirmOrRefuse dialog = new PromptDialogOfComfirmOrRefuse();
        // Same message pattern, with the decline wording and a callback for declining.
        dialog.setMessage(MessageFormat.format("您将拒绝 {0}，{1} 职位。", detail.getCorpName(), detail.getJobName()));
        dialog.setListener(new DeclineDialogCallback(this));
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    
}
