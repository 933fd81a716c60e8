/*
 * Home screen with a pull-to-refresh job list under an inflated header, plus a city selector and
 * an announcement entry. Loading starts in refreshData, which refreshes the header and calls
 * loadJobs. loadJobs requests jobs for the city saved in AppPrefs or, when none is saved, first
 * asks the server for a city using the LocationHolder coordinates. requestJobsByCity reads the
 * city back from AppPrefs, so a newly picked city has to be saved before a reload. lastRefreshTime
 * limits lifecycle reloads to one per hour, while pull-to-refresh, a changed city and the
 * AppConfig refresh check force a reload.
 */
package com.pelvano.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.JobListAdapter;
import com.pelvano.dto.City;
import com.pelvano.dto.JobResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.AppConfig;
import com.pelvano.util.DateUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.PhoneUtil;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.HomeHeaderLayout;

import java.util.List;

import org.apache.http.Header;

/**
 * 主页
 */
@SuppressLint("InflateParams")
public class Act_Home extends BaseToolbarActivity implements View.OnClickListener{
    /**
     * Page name passed to both onPageStart and onPageEnd, so the two analytics calls name the same
     * page.
     */
    private final String pageName = "HomeActivity";
    
    /** 工作列表和头部 */
    PullToRefreshListView listView;
    /**
     * Created in initListeners; showJobs replaces its rows after each reply with code 200.
     */
    JobListAdapter jobAdapter;
    /**
     * Inflated without a parent and attached as a list header; refreshData refreshes it along with
     * the jobs.
     */
    private HomeHeaderLayout headerLayout;
    
    /** 定位选择城市的按钮 */
    private LinearLayout cityLayout;
    /** 城市名称 */
    TextView cityText;
    
    /**
     * One client per activity; both request methods send through it, so onDestroy can cancel their
     * requests together.
     */
    private HttpClient httpClient ;
    
    /** 超过一个小时就强制刷新 */
    private long lastRefreshTime = 0L;
    /**
     * Set to this activity in onCreate and used for network checks, toasts and analytics.
     */
    Context context ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        
        context = this ;
        httpClient = new HttpClient();
        
        // Views must be looked up before initListeners attaches listeners and the adapter to them,
        // hence this order.
        initViews();
        initListeners();
        
        Logger.e("Act_Home", "onCreate");
    }
    
    private void initViews(){
        // 获取轮播页和公告布局
        headerLayout = (HomeHeaderLayout) LayoutInflater.from(this).inflate(R.layout.home_header_layout, null);
        // 初始化选择城市按钮
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        cityText = (TextView) findViewById(R.id.tv_city);
        
        listView = (PullToRefreshListView) findViewById(R.id.list_home);
    }
    
    private void initListeners(){
        // 初始化选择城市监听器
        cityLayout.setOnClickListener(this);
        // 添加公告的监听
        findViewById(R.id.annLayout).setOnClickListener(this);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.getRefreshableView().addHeaderView(headerLayout);
        jobAdapter = new JobListAdapter(getApplicationContext()) ;
        listView.setAdapter(jobAdapter);
        // Item clicks are handled by HomeItemClickListener, which receives this activity.
        listView.setOnItemClickListener(new HomeItemClickListener(this));
        // A pull gesture forces a reload regardless of lastRefreshTime.
        listView.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Picks the request path from whether AppPrefs already holds a city; the coordinates used are
     * whatever LocationHolder holds at call time.
     */
    private void loadJobs() {
        // 如果已经有城市就根据城市读取兼职
        if (AppPrefs.getCity() != null){
            requestJobsByCity();
        }else{
            // 否则根据经纬度读取城市
            requestCityByLocation(LocationHolder.longitude, LocationHolder.latitude);
        }
    }

    /**
     * 根据经纬度请求城市
     * @param longitude
     * @param latitude
     */
    protected void requestCityByLocation(double longitude, double latitude) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            // Coordinates are sent as Double.toString text, e.g. 117.2 becomes "117.2".
            params.add("lon", longitude + "");
            params.add("lat", latitude + "");
            // The reply goes to CityResponseHandler, which is given this activity.
            httpClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), params, new CityResponseHandler(this));
        } else {
            onLocationFailed();
        }
    }
    
    @Override
    protected void onStart() {
        Logger.e("Act_Home", "onStart");
        super.onStart();
        // onStart takes the throttled path, so coming back to this screen within the hour keeps
        // the current list.
        refreshData(false);
    }
    
    @Override
    protected void onStop() {
        Logger.e("Act_Home", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the client's outstanding requests before the activity is destroyed.
        httpClient.cancelAll();
        Logger.e("Act_Home", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        City city = AppPrefs.getCity();
        
        String cityStr = "";
        if (city != null) {
            cityStr = city.getName();
        }
        // A missing city, or a null or empty name, shows a fixed default label; AppPrefs itself is
        // left unchanged.
        if (cityStr != null && !"".equals(cityStr)) {
            cityText.setText(cityStr);
        } else {
            cityText.setText("合肥市");
        }
        // When the check passes, reload at once and clear refreshHome so later resumes don't
        // repeat the reload.
        if (AppConfig.shouldRefreshHome()) {
            refreshData(true);
            AppConfig.refreshHome = false;
        }
        // homeStale is cleared on every resume, whether or not a reload ran.
        AppConfig.homeStale = false;
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context) ;
    }
    
    
    @Override
    protected void onRestart() {
        Logger.e("Act_Home", "onRestart");
        super.onRestart();
    }

    /**
     * true always reloads; false reloads only when isWithin says the last reload is outside the
     * 3600000 ms (one hour) window. Both branches stamp lastRefreshTime before loading, so the
     * window counts from when the request starts, not from when it finishes.
     */
    private void refreshData(boolean isRefreshNow) {
        if (isRefreshNow) {
            lastRefreshTime = System.currentTimeMillis();
            headerLayout.refresh();
            loadJobs();
        } else {
            if (!DateUtils.isWithin(lastRefreshTime, System.currentTimeMillis(), 3600000L)) {
                lastRefreshTime = System.currentTimeMillis();
                headerLayout.refresh();
                loadJobs() ;
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Logger.e("Act_Home", "onPause"); 
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is acted on, and it needs a Serializable City under the "city"
        // extra; any other code, a null Intent or a missing city does nothing.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    City city = (City)data.getSerializableExtra("city") ;
                    if (city != null) {
                        // The city is stored before refreshData because requestJobsByCity reads it
                        // back from AppPrefs.
                        AppPrefs.saveCity(city) ;
                        cityText.setText(city.getName()) ;
                        // Passes the new city's express setting to the header.
                        headerLayout.setExpress(city.getIsExpress());
                        refreshData(true);
                        // These flags mark the city change for code outside this class; this class
                        // only sets them.
                        AppConfig.cityChanged = true;
                        AppConfig.cityChangedForList = true;
                    }
                }
                break;
            default:
                break;
        }
    }
    
    private void showJobs(List<JobResult> results) {
        jobAdapter.setJobs(results);
    }

    /** 下拉刷新的监听 */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshData(true);
        }

    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 选择城市
            case R.id.ll_city:
                PhoneUtil.openCitySelect(this);
                MobclickAgent.onEvent(context, "home_change_city");
                Logger.e("mobClickAgent", "home_change_city");
                break;
                
            case R.id.annLayout:
            	PhoneUtil.openAnnouncements(this);
            	break ;
                
            default:
                break;
        }
    }

    /**
     * 根据所选择或定位的城市请求城市下的工作
     */
    final void requestJobsByCity() {
        // Without a network connection no request is made, and the failure runnable is posted
        // instead.
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            City city = AppPrefs.getCity();
            // With no saved city the id sent is 0.
            params.add("cityId", String.valueOf(city != null ? city.getId() : 0));
            params.add("lon", LocationHolder.longitude + "");
            params.add("lat", LocationHolder.latitude + "");
            // The reply goes to JobsResponseHandler, an inner class so it can fill this activity's
            // list.
            httpClient.request(ServerConfig.buildUrl(ServerConfig.jobHomePath), params, new JobsResponseHandler());
        } else {
            onLocationFailed();
        }
    }

    /**
     * Posting through a new Handler defers LocationFailedRunnable to a later turn of the current
     * thread's message queue instead of running it inside the caller.
     */
    protected void onLocationFailed() {
        new Handler().post(new LocationFailedRunnable(this)) ;
    }
    
    /**
     * Parses the job-list reply and branches on the server code: 200 fills the list, 301 is
     * ignored, and 305 or any other code shows codeInfo in a toast.
     */
    class JobsResponseHandler implements HttpClient.ResponseCallback {
        private JobsResponseHandler() {}

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            // A transport failure goes straight to the failure runnable.
            onLocationFailed();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            try {
                // The Type from JobListTypeToken tells Gson what to build; the cast of getData
                // below relies on it matching List<JobResult>.
                ResponseResult responseResult = (ResponseResult) parser.fromJson(content, new JobListTypeToken(this).getType());
                if (responseResult.getCode() == 200) {
                    // Records in AppConfig that a job list has loaded.
                    AppConfig.jobsLoaded = true;
                    List<JobResult> results = (List<JobResult>) responseResult.getData();
                    showJobs(results);
                } else if (responseResult.getCode() == 305) {
                    Toast.makeText(Act_Home.this.context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
                } else if (responseResult.getCode() == 301) {
                } else {
                    Toast.makeText(Act_Home.this.context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A parse error or a failed cast is logged, and the list keeps its previous rows.
                e.printStackTrace();
            } finally {
                // The finally block posts the failure runnable after every reply that reaches
                // onSuccess, including a successful one.
                onLocationFailed();
            }
        }
 
    }

}
