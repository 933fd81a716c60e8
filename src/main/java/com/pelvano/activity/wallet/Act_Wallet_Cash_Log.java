/*
 * Shows the withdrawal history as a paged list with pull-down refresh and pull-up load-more,
 * fetching pages of 10 from the server. loadLogs records the load type and builds the request. The
 * response handler captures that type and the requested page, then handleLogResult either replaces
 * or appends the adapter's items and advances pageNum. A short page marks the last page, after
 * which pull-up only closes the indicator. Every request path ends in completeRefresh, and the
 * show methods keep one of five layouts visible while mirroring list visibility in
 * AppState.listShown.
 */
package com.pelvano.activity.wallet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.adapter.CashLogAdapter;
import com.pelvano.dto.ItemCashLog;
import com.pelvano.dto.CashLogPage;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;

import java.util.List;

import org.apache.http.Header;

/**
 * 提现记录
 */
public class Act_Wallet_Cash_Log extends BaseActivity implements View.OnClickListener {

    PullToRefreshListView listView;
    private CashLogAdapter adapter;
    private Context context;
    private LinearLayout rootLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout nullLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;
    private Button nullRetryButton;
    private Button serviceRetryButton;
    private Button retryButton;
    /**
     * Next page to request; reset to 1 on first load and refresh, and advanced only when a page
     * comes back non-empty.
     */
    private int pageNum = 1;
    // 0: 首次加载, 1: 下拉刷新, 2: 加载更多
    private int loadType = 0;
    /**
     * Set once a page returns fewer than 10 items, including an empty page; cleared when a first
     * load or refresh starts.
     */
    private boolean lastPageReached = false;
    private HttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_cash_log);
        context = this;
        client = new HttpClient();
        initViews();
        loadLogs(0);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview_cash_log);
        // BOTH enables the pull-down and pull-up gestures, and CashLogRefreshListener handles both
        // of them.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 加载提示父布局
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        nullLayout = (RelativeLayout) findViewById(R.id.loading_null);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        nullRetryButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
        serviceRetryButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        adapter = new CashLogAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new CashLogRefreshListener());
        nullRetryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        serviceRetryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finish();
                break;
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                loadLogs(0);
                break;
            default:
                break;
        }
    }


    /**
     * Worked example: page 1 returns 10 logs, so pageNum becomes 2 and the list is replaced. Page
     * 2 then returns 4, so pageNum becomes 3, lastPageReached is set and the 4 logs are appended.
     * A null list changes neither field.
     */
    private void handleLogResult(int loadingState, List<ItemCashLog> result, int currentPage) {
        if (result != null && result.size() > 0) {
            pageNum = currentPage + 1;
        }
        if (result != null && result.size() < 10) {
            lastPageReached = true;
        }
        // First load and refresh replace the list or show the empty screen; a load-more only
        // appends, so an empty extra page leaves the list as it was.
        switch (loadingState) {
            case 0:
            case 1: {
                if (result == null || result.size() <= 0) {
                    showEmpty();
                } else {
                    adapter.setLogs(result);
                    showList();
                }
            }
            break;
            case 2: {
                if (result != null && result.size() > 0) {
                    adapter.addLogs(result);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Type 0 is the first load or a retry, 1 a pull-down refresh and 2 a pull-up load-more; only
     * type 0 shows the loading layout, while the other two rely on the pull indicator.
     */
    protected void loadLogs(int type) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (type == 0) {
                showLoading();
            }
            // Each response handler keeps the type this field holds when its request is made.
            loadType = type;

            RequestParams params = new RequestParams();
            // First load and refresh restart from page 1 and clear the last-page flag before the
            // request; load-more asks for the pageNum advanced by the last non-empty page.
            if (1 == type || 0 == type) {
                lastPageReached = false;
                pageNum = 1;
                params.add("pageNum", "" + pageNum);
            } else {
                params.add("pageNum", "" + pageNum);
            }
            params.add("pageSize", "10");
            // The handler gets pageNum as it stands now, so handleLogResult advances from the page
            // that was actually requested.
            client.get(ServerConfig.buildUrl(ServerConfig.accountWithdrawListPath),
                    params, new CashLogResponseHandler(pageNum));
        } else {
            // Offline, the pull indicator still closes; a failed load-more keeps the current list
            // instead of switching to the network-error screen.
            completeRefresh();
            if (type != 2) {
                showNetworkError();
            }
        }
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        nullLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        AppState.listShown = false;
    }

    private void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        AppState.listShown = false;
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        AppState.listShown = true;
    }

    private void showServiceError() {
        serviceErrorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        AppState.listShown = false;
    }

    private void completeRefresh() {
        // A Handler created here posts to the calling thread's looper, so the indicator closes
        // after the current callback returns.
        Handler handler = new Handler();
        handler.post(new CashLogRefreshRunnable(this));
    }

    class CashLogRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadLogs(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Once the last page has been reached no request is sent, and the indicator is simply
            // closed.
            if (lastPageReached) {
                completeRefresh();
            } else {
                loadLogs(2);
            }
        }
    }

    class CashLogResponseHandler extends HttpClient.JsonResponseHandler {
        /**
         * Page and type are fixed when the handler is created, so a later load that changes
         * loadType or pageNum does not alter how this response is handled.
         */
        private int requestPage;
        private int requestType = loadType;

        public CashLogResponseHandler(int page) {
            requestPage = page;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable ex) {
            // Only a first load switches to the service-error screen; refresh and load-more
            // failures keep the current screen.
            if (requestType == 0) {
                showServiceError();
            }
            completeRefresh();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String content) {
            (new UpgradeDialog(Act_Wallet_Cash_Log.this)).showDialog();
            // A forced update shows the upgrade dialog over the empty screen.
            showEmpty();
            completeRefresh();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            try {
                Gson gson = new Gson();
                ResponseResult result = gson.fromJson(content,
                        new CashLogPageResultType(this).getType());
                if (result.getCode() == 200) {
                    CashLogPage data = (CashLogPage) result.getData();
                    // A null data object throws here, and the catch below shows the empty screen
                    // unless this is a load-more.
                    List<ItemCashLog> logList = data.getList();
                    handleLogResult(requestType, logList, requestPage);
                } else {
                    // Non-200 codes toast, and a first load shows the service-error screen. The
                    // finally block still closes the indicator.
                    Toast.makeText(context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                    if (requestType == 0) {
                        showServiceError();
                    }
                }
            } catch (Exception e) {
                // A parse error shows the empty screen for a first load or refresh; a failed
                // load-more keeps the list already shown.
                if (requestType != 2) {
                    showEmpty();
                }
            } finally {
                completeRefresh();
            }
        }

    }
}
