/*
 * Base for the user's job list fragments. It inflates a layout holding a pull-to-refresh list plus
 * panels for loading, empty, service error, and network error, and shows one of these at a time.
 * Subclasses supply the adapter, empty text, request URL, and response callback. loadData posts
 * the user id, page number, and a page size of 10 to that URL. The subclass callback then updates
 * pageNum and noMoreData, picks a panel, and calls onLoadComplete. Pulling down reloads page one;
 * pulling up loads the next page.
 */
package com.pelvano.activity.partjob;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.R;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.AppPrefs;

/**
 * 兼职Fragment基类
 */
public abstract class BaseJobFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 列表
    protected PullToRefreshListView listView;
    // HTTP Client
    protected HttpClient httpClient;
    private RelativeLayout loadingLayout, emptyLayout, serviceErrorLayout, networkErrorLayout;
    private Button retryServiceButton, retryButton;
    private TextView emptyText;// 列表项为空时显示的文本

    /**
     * The next page to request. It is reset to 1 on first load and refresh, and advanced by
     * subclass callbacks after each non-empty page.
     */
    protected int pageNum = 0;// 列表的页码
    /**
     * Saved when a request is sent, so the callback knows whether to replace the list (0, 1) or
     * append to it (2).
     */
    protected int refreshType = 0;// 加载类型 0: 第一次 1：刷新 2：加载更多
    /**
     * Set by subclass callbacks when a page returns fewer items than the page size of 10 that
     * loadData sends. While it is true, pulling up sends no request.
     */
    protected boolean noMoreData = false;// 是否已没有更多的数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_my_part_time_job, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run before initList, because initList attaches listeners and the adapter
        // to the views it finds.
        super.onViewCreated(view, savedInstanceState);
        // 绑定视图
        bindViews(view);
        // 初始化列表
        initList();
    }

    /**
     * 子类重写列表为空时显示的文本
     */
    protected abstract String getEmptyText();

    /**
     * 绑定视图
     *
     * @param contentView
     */
    public void bindViews(View contentView) {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);

        // loading、空、网络异常
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.loading_null);
        serviceErrorLayout = (RelativeLayout) contentView.findViewById(R.id.loading_service_terminal);
        networkErrorLayout = (RelativeLayout) contentView.findViewById(R.id.loading_network_failture);
        retryServiceButton = (Button) contentView.findViewById(R.id.loadServiceBtn);
        retryButton = (Button) contentView.findViewById(R.id.loadBtn);
        // This is looked up inside the empty panel, so the text set in initList only appears on
        // that panel.
        emptyText = (TextView) emptyLayout.findViewById(R.id.loadTextView);
    }

    /**
     * 初始化列表
     */
    public void initList() {
        // loadData sends through this client, so no load can start before onViewCreated has run.
        httpClient = new HttpClient();
        // BOTH enables pull-down (refresh) and pull-up (load more), and both are routed to
        // RefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        retryServiceButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        listView.setOnRefreshListener(new RefreshListener());

        // 设置列表适配器
        listView.setAdapter(createAdapter());
        emptyText.setText(getEmptyText());
    }

    /**
     * 列表项
     */
    public abstract ListAdapter createAdapter();

    /**
     * 异步加载数据
     *
     * @param type 0: 第一次 1：刷新 2：加载更多
     */
    protected void loadData(int type) {
        // 是否有网络
        if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            // 显示加载页面
            if (type == 0) {
                // Only the first load swaps in the loading panel. Refresh and load more keep the
                // list on screen under the pull indicator.
                showLoading();
            }

            // Recorded only when a request is actually sent; the no-network branch keeps the
            // previous type.
            refreshType = type;
            // 获取参数
            RequestParams params = new RequestParams();

            // 用户信息
            params.add("stuId", String.valueOf(AppPrefs.getUserId()));

            // 第一页
            if (type == 1 || type == 0) {
                noMoreData = false;
                // Example: a refresh sets pageNum to 1 and sends 1. If that page has items, the
                // callback advances pageNum to 2, which the next pull-up sends.
                pageNum = 1;
                params.add("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
            }
            // 下一页
            else {
                // Load more sends pageNum as the last callback left it. An empty page never
                // advances it, so the same page number would be sent again.
                params.add("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
            }
            // 页面大小
            params.add("pageSize", "10");

            // 请求数据
            httpClient.request(getUrl(), params, createCallback());

        }
        // 无网络
        else {
            // Without a network, the pull indicator is still ended. The error panel replaces the
            // list only for first load and refresh, so a failed load more keeps the loaded rows
            // visible.
            onLoadComplete();
            if (type != 2) {
                showNetworkError();
            }
        }
    }

    /**
     * 获取请求数据的URL
     */
    public abstract String getUrl();

    /**
     * HTTP异步回调
     */
    public abstract HttpClient.ResponseCallback createCallback();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击重试
            case R.id.loadBtn:
            case R.id.loadNullBtn:
            case R.id.loadServiceBtn:
                // Every retry restarts from page one and shows the loading panel.
                loadData(0);
                break;
        }
    }

    // 显示loading
    protected void showLoading() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空页面
     */
    protected void showEmpty() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 网络错误页面
     */
    protected void showNetworkError() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 列表页面显示
     */
    protected void showList() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示异常报错信息
     */
    protected void showServiceError() {
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        serviceErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新工具类监听
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 说明纪录数已经加载完了，不再支持上拉刷新
            if (noMoreData) {
                // No request is sent, but the pull-up indicator still has to be ended.
                onLoadComplete();
            }
            else {
                loadData(2);
            }
        }
    }// End RefreshListener

    /**
     * 刷新完成
     */
    protected void onLoadComplete() {
        // new Handler() binds to the calling thread's looper, so ReloadRunnable runs after the
        // current callback returns rather than inside it.
        new Handler().post(new ReloadRunnable(this));
    }

    // 获取头的长度
    public int getHeaderCount() {
        // Click positions include these header rows; subclasses subtract this count to get an
        // adapter index.
        int count = listView.getRefreshableView().getHeaderViewsCount();
        return count;
    }
}
