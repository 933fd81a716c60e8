/*
 * Shows a pull-to-refresh list of jobs near the coordinates passed to start, fetched ten at a time
 * from the server's nearby-job search. loadJobs builds the page request and sends it with a new
 * NearbyResponseHandler. That handler's onSuccess parses the JSON reply and passes the job list to
 * handleJobs, which replaces or extends the jobs list the adapter was built on. pageIndex,
 * loadMode and noMoreData are shared by loading and reply handling, and decide which page is asked
 * for next and whether pulling up still sends a request. The show methods each make one of the
 * list, loading, empty, service-error and network-error views visible and hide the other four.
 */
package com.pelvano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.dto.JobItem;
import com.pelvano.dto.JobItemResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NearbyWorksActivity extends BaseActivity implements View.OnClickListener {

    protected PullToRefreshListView listView;
    /**
     * Next page number to request. First loads and refreshes reset it to 1, and handleJobs
     * advances it after a page that holds jobs.
     */
    protected int pageIndex = 1;
    /**
     * Mode of the latest load: 0 is a first load, 1 a refresh and 2 a pull-up. handleJobs reads it
     * to choose between replacing and appending.
     */
    protected int loadMode = 0;
    /**
     * Set once a page returns fewer than 10 jobs. While it is set, pulling up sends no request.
     */
    protected boolean noMoreData = false;
    protected boolean firstLoad = true;
    com.pelvano.adapter.HomeJobAdapter adapter;
    private ClearEditText searchInput;
    private TextView searchTextView;
    private ImageView backArrow;
    protected com.pelvano.util.HttpClient client;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;
    private Button serviceButton;
    private Button retryButton;
    private TextView emptyTextView;
    /**
     * Handed to the adapter in initViews. handleJobs clears and fills this same list instead of
     * assigning a new one, then notifies the adapter.
     */
    private List<JobItem> jobs = new ArrayList<>();
    /**
     * Coordinates read from the launching intent. They stay 0 when the extras are absent, and
     * every request sends them as lat and lon.
     */
    private double latitude;
    private double longitude;

    /**
     * Puts the coordinates in the "lat" and "lon" double extras, which initViews reads back with 0
     * as the default.
     */
    public static void start(BaseActivity activity, double lat, double lon) {
        Intent intent = new Intent(activity, NearbyWorksActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_works);
        // findViews must run before initViews, which uses listView and the buttons it looks up.
        // loadJobs then needs client and the adapter from initViews.
        findViews();
        initViews();
        loadJobs(0);
    }


    /**
     * The empty layout's text view is looked up inside emptyLayout, so that layout must be found
     * first. setupSearch runs last because it needs searchTextView.
     */
    private void findViews() {
        searchInput = (ClearEditText) findViewById(R.id.et_searchWorks);
        backArrow = (ImageView) findViewById(R.id.iv_arrowLeft);
        backArrow.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        listView = (PullToRefreshListView) findViewById(R.id.lw_nearbyWorks);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceButton = (Button) findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.loadTextView);
        setupSearch();
    }

    /**
     * Reads the coordinates, creates the HTTP client, enables pulling both down and up, and
     * attaches the adapter over the shared jobs list.
     */
    public void initViews() {
        if (getIntent() != null) {
            latitude = getIntent().getDoubleExtra("lat", 0);
            longitude = getIntent().getDoubleExtra("lon", 0);
        }
        client = new com.pelvano.util.HttpClient();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new NearbyWorksItemClickListener(this));
        serviceButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        listView.setOnRefreshListener(new NearbyRefreshListener());
        adapter = new com.pelvano.adapter.HomeJobAdapter(activity, jobs);
        // The adapter gets the current time in whole seconds through integer division; for
        // example, 1,700,000,000,500 ms becomes 1,700,000,000.
        adapter.setNowTime((int) (System.currentTimeMillis() / 1000));
        listView.setAdapter(adapter);
    }


    private void setupSearch() {

        searchTextView.setOnClickListener(this);
    }

    /**
     * loadMode 0 is the first load and shows the full-screen loading layout. Mode 1 is a refresh
     * that replaces the list. Mode 2 is a pull-up that appends the next page (pageIndex) to it.
     */
    protected void loadJobs(int loadMode) {
        if (com.pelvano.util.NetworkUtil.isNetworkAvailable(activity)) {
            if (loadMode == 0) showLoading();
            // Stored before the request is built, because NearbyResponseHandler copies loadMode
            // into its mode field when it is constructed.
            this.loadMode = loadMode;
            RequestParams params = new RequestParams();
            // 刷新从第一页开始, 上拉加载下一页
            if (loadMode != 2) {
                noMoreData = false;
                pageIndex = 1;
            }
            // For a pull-up this is the page after the last one received; for example, after pages
            // 1 and 2 have answered it is 3.
            params.add("pageNum", "" + pageIndex);
            params.add("pageSize", "" + 10);
            params.add("lon", String.valueOf(longitude));
            params.add("lat", String.valueOf(latitude));
            client.request(com.pelvano.util.ServerConfig.buildUrl(com.pelvano.util.ServerConfig.jobSearchNearbyPath), params, new NearbyResponseHandler());
        } else {
            // Offline, no request is sent. The pull still finishes, and unless this was a pull-up
            // the network-error view replaces whatever was shown.
            finishRefresh();
            if (loadMode != 2) showNetworkError();
        }
    }

    private void handleJobs(List<JobItem> jobs) {
        // pageIndex only advances when the response brought at least one job.
        // A refresh answers page 1, so the next page is 2 even when onCreate's and onResume's
        // loads both answer.
        if (jobs != null && jobs.size() > 0) pageIndex = (loadMode == 2 ? pageIndex : 1) + 1;
        // A page with fewer than 10 rows, matching pageSize, is the last one.
        if (jobs != null && jobs.size() < 10) noMoreData = true;
        switch (loadMode) {
            case 0:
            case 1:
                // First loads and refreshes drop the previous rows before adding new ones. A null
                // or empty page therefore shows the empty view instead of stale jobs.
                this.jobs.clear();
                if (jobs != null && jobs.size() > 0) {
                    this.jobs.addAll(jobs);
                    showList();
                } else {
                    showEmpty();
                }
                break;

            case 2:
                // A pull-up only appends and leaves visibility as it is, so an empty last page
                // keeps the current rows on screen.
                if (jobs != null) this.jobs.addAll(jobs);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes each time the screen comes back to the foreground, for example after returning
     * from SearchResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadJobs(1);
    }

    /**
     * The retry buttons repeat a first load with the full-screen loading view. The back arrow
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadJobs(0);
                break;
            case R.id.iv_arrowLeft:
                finish();
                break;
            case R.id.tv_search:
                String searchWorks = searchInput.getText().toString().trim();
                // An empty or whitespace-only keyword only shows a toast, and no screen is opened.
                if (com.pelvano.util.StringUtils.isEmpty(searchWorks)) {
                    com.pelvano.util.ToastHelper.show(activity, "关键字不能为空");
                    return;
                }
                // SearchResult receives the keyword as its searchWords extra.
                SearchResult.startWithKeyword(activity, searchWorks);
                break;
        }
    }

    protected void showLoading() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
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
     * Posts NearbyWorksRefreshRunnable to a handler on the calling thread's looper instead of
     * running it directly, so it runs after the current callback returns.
     */
    protected void finishRefresh() {
        new Handler().post(new NearbyWorksRefreshRunnable(this));
    }

    /**
     * Counts the header views of the inner ListView; list positions include these headers.
     */
    public int getHeaderCount() {
        return listView.getRefreshableView().getHeaderViewsCount();
    }

    private class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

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
     * Each request gets its own handler. Because mode is copied from loadMode at construction, a
     * late reply is handled with its own request's mode even if another load has changed loadMode
     * since.
     */
    class NearbyResponseHandler extends com.pelvano.util.HttpClient.JsonResponseHandler {

        private final int mode = loadMode;

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // A failed pull-up leaves the list as it was; only first loads and refreshes switch to
            // the service-error view.
            if (mode == 0 || mode == 1) showServiceError();
            finishRefresh();
        }

        @Override
        public void onForceUpdate(int i, Header[] headers, String s) {
           new UpgradeDialog(activity).showDialog();
            // In every mode a forced update shows the upgrade dialog and the empty view.
            showEmpty();
            finishRefresh();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            try {
                Gson g = new Gson();
                // The type token keeps Gson aware of the generic JobItemResult parameter. A
                // malformed body makes Gson throw, which lands in the catch below.
                ResponseResult<JobItemResult> result = g.fromJson(s, new JobItemResultToken(this).getType());
                com.pelvano.util.Logger.log("dffadsfasdf ::", s);
                int code = result.getCode();
                if (code == 200) {
                    // Restores loadMode before handleJobs reads it. For example, a mode-0 reply
                    // that arrives after a mode-1 request was sent is still applied as mode 0.
                    loadMode = mode;
                    JobItemResult jobItemResult = result.getData();
                    List<JobItem> jobs = jobItemResult.getList();
                    handleJobs(jobs);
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
                // Only a first load falls back to the service-error view on a non-200 code. A
                // refresh or pull-up keeps its rows.
                if (code != 200 && mode == 0) showServiceError();
            } catch (Exception e) {
                // Handling errors, for example a reply whose data is null, show the empty view
                // unless this was a pull-up.
                if (mode != 2) showEmpty();
            } finally {
                // finally ends the pull on every path, including after an exception.
                finishRefresh();
            }
        }
    }
}
