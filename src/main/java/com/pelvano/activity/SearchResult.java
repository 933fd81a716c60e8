/*
 * Loads job search results into a pull-to-refresh list page by page, switching between the list
 * and the loading, empty and error views. loadJobs records the load mode, builds the request from
 * the intent extras and the stored city, and sends it with a new SearchResponseHandler. That
 * handler's onSuccess parses the reply and passes the jobs to handleResult, which replaces the
 * adapter's items on a first load or refresh and appends them on a pull-up. pageIndex, loadMode
 * and noMoreData are shared by these steps and decide the next page and whether pulling up still
 * sends a request. A first load also shows a loading dialog, which every reply path dismisses.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.HomeJobResult;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Pages through job search results for the "searchWords" keyword or the "jobTypes" job type in the
 * stored city, 10 rows per page.
 */
public class SearchResult extends BaseActivity implements View.OnClickListener {
    com.pelvano.adapter.JobItemAdapter adapter;
    protected int pageIndex = 1;
    protected int loadMode = 0;
    protected boolean noMoreData = false;
    protected boolean firstLoad = true;
    protected PullToRefreshListView listView;
    protected com.pelvano.util.HttpClient client;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;
    private Button serviceButton;
    private Button retryButton;
    private TextView emptyTextView;
    private List<JobItem> jobs = new ArrayList<>();
    private LoadingDialog progressDialog;

    /**
     * The keyword travels as the "searchWords" string extra, which loadJobs reads again on every
     * load.
     */
    public static void startWithKeyword(BaseActivity activity, String keyword) {
        Intent intent = new Intent(activity, SearchResult.class);
        intent.putExtra("searchWords", keyword);
        activity.startActivity(intent);
    }

    /**
     * The job type travels as the "jobTypes" int extra. loadJobs reads 0 as no job type, so 0
     * cannot select one.
     */
    public static void startWithJobType(BaseActivity activity, int keyword) {
        Intent intent = new Intent(activity, SearchResult.class);
        intent.putExtra("jobTypes", keyword);
        activity.startActivity(intent);
    }

    /**
     * The first load (mode 0) shows the loading dialog. onResume then sends a refresh as well, so
     * opening the screen sends two requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);
        initViews();
        initListeners();
        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("搜索结果");
        loadJobs(0);
    }



    /**
     * Looks up the views and creates the dialog. emptyTextView is found inside emptyLayout, so
     * that layout must be found first.
     */
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceButton = (Button) findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.loadTextView);
        progressDialog=new LoadingDialog(activity);


    }

    /**
     * Needs listView and the buttons from initViews. The adapter set here must exist before any
     * reply reaches handleResult.
     */
    public void initListeners() {
        client = new com.pelvano.util.HttpClient();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
        serviceButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        listView.setOnRefreshListener(new SearchRefreshListener());
        adapter=new com.pelvano.adapter.JobItemAdapter(activity);
        listView.setAdapter(adapter);
    }

    private void handleResult(List<JobItem> jobs, int count, int t) {
        // A first page (modes 0 and 1, both sent when the screen opens) makes page 2 the next one.
        if (jobs != null && jobs.size() > 0) pageIndex = loadMode == 2 ? pageIndex + 1 : 2;
        // Fewer rows than the page size of 10 marks the last page. A null list leaves noMoreData
        // as it was.
        if (jobs != null && jobs.size() <10) noMoreData = true;
        switch (loadMode) {
            case 0:
            case 1:
                if (jobs != null && jobs.size() > 0) {
                    adapter.setItems(jobs);
                    showList();
                } else {
                    // An empty or null first page shows the empty view, but setItems is not
                    // called, so the adapter keeps its earlier items.
                    showEmpty();
                }
                break;

            case 2:
                if (jobs != null && jobs.size() > 0)
                    adapter.addItems(jobs);
                break;
        }
        // On every reply the adapter gets the current time in whole seconds, set before it is
        // notified.
        adapter.setCurrentTime((int) (System.currentTimeMillis() / 1000));
        adapter.notifyDataSetChanged();
    }

    protected void loadJobs(int loadMode) {
        if (com.pelvano.util.NetworkUtil.isNetworkAvailable(activity)) {
            if (loadMode == 0)
                progressDialog.show();
            // Stored before the handler is built, because SearchResponseHandler copies loadMode
            // when it is constructed.
            this.loadMode = loadMode;

            RequestParams params = new RequestParams();
            // First loads and refreshes restart at page 1 and clear noMoreData. A pull-up sends
            // the pageIndex left by the last reply.
            if (loadMode == 1 || loadMode == 0) {
                noMoreData = false;
                pageIndex = 1;
                params.add("pageNum", "" + pageIndex);
            }else{

                params.add("pageNum", "" + pageIndex);
            }
            params.add("pageSize", "" + 10);
            String query=getIntent().getStringExtra("searchWords");
            // Without a keyword or job type extra, its parameter is left out; with neither, only
            // cityId filters the results.
            if (!com.pelvano.util.StringUtils.isEmpty(query) ){
                params.add("query",query);
            }
            int jobType = getIntent().getIntExtra("jobTypes", 0);
            if (jobType != 0) params.add("jobtypes", "" + jobType);
            // Without a saved city, cityId is sent as 0.
            params.add("cityId",(AppPrefs.getCity() == null ? 0 : AppPrefs.getCity().getId())+"");
            client.request(com.pelvano.util.ServerConfig.buildUrl(com.pelvano.util.ServerConfig.jobSearchAllPath), params, new SearchResponseHandler());
        } else {
            // Offline, nothing is sent and no dialog is shown. The pull is released and, except
            // for a pull-up, the network-error view is shown.
            finishRefresh();
            if (loadMode != 2) showNetworkError();
        }
    }

    /**
     * Refreshes the results every time this screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadJobs(1);
    }

    /**
     * Each retry button repeats a first load, which also shows the loading dialog again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadJobs(0);
                break;
        }
    }


    protected void showEmpty() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    protected void showList() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showServiceError() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts SearchResultRefreshTask to a handler on the calling thread's looper, so it runs after
     * the current callback returns.
     */
    protected void finishRefresh() {
        new Handler().post(new SearchResultRefreshTask(this));
    }

    /**
     * Counts the header views of the inner ListView; list positions include these headers.
     */
    public int getHeaderCount() {
        return listView.getRefreshableView().getHeaderViewsCount();
    }

    private class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadJobs(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // With noMoreData set, no request is sent, but finishRefresh still runs so the pull
            // ends.
            if (noMoreData) finishRefresh();
            else loadJobs(2);
        }
    }




    /**
     * mode is copied from loadMode when loadJobs creates the handler, so each reply is handled
     * with its own request's mode.
     */
    class SearchResponseHandler extends com.pelvano.util.HttpClient.JsonResponseHandler {

        private final int mode = loadMode;

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // A failed pull-up keeps the list. A failed first load or refresh shows the
            // service-error view.
            if (mode == 0 || mode == 1) showServiceError();
            progressDialog.dismiss();
            finishRefresh();
        }

        @Override
        public void onForceUpdate(int i, Header[] headers, String s) {
            // In every mode this shows the upgrade dialog and the empty view.
            new UpgradeDialog(activity).showDialog();
            progressDialog.dismiss();
            showEmpty();
            finishRefresh();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            try {
                progressDialog.dismiss();
                Gson g = new Gson();
                // The type token keeps the HomeJobResult parameter for Gson. A malformed or null
                // body makes the parse or the getCode call throw into the catch.
                ResponseResult<HomeJobResult> result = g.fromJson(s, new HomeJobResultToken(this).getType());
                com.pelvano.util.Logger.log("dffadsfasdf ::", s);
                int code = result.getCode();
                if (code == 200) {
                    // Puts this request's mode back before handleResult reads it. For example, a
                    // mode-0 reply arriving after the onResume refresh was sent is still applied
                    // as a first page.
                    loadMode = mode;
                    // Records in AppState that a job page was received with code 200.
                    AppState.jobsLoaded=true;
                    HomeJobResult jobItemResult = result.getData();
                    List<JobItem> jobs = jobItemResult.getList();
                    int count=jobItemResult.getCount();
                    int t=jobItemResult.getT();
                    handleResult(jobs,count,t);
                }
                // codes 302-304 are ignored here
                else if (code == 302 || code == 303 || code == 304) {

                }
                else if (result.getCode() == 305) {
                    Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Handling errors, for example a reply whose data is null, show the service-error
                // view except on a pull-up.
                if (mode == 0 || mode == 1) showServiceError();
            } finally {
                // finally releases the pull on every path, including after an exception.
                finishRefresh();
            }
        }
    }
}
