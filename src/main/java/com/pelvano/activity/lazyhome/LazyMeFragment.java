/*
 * Shows a paged list of LazyMe entries fetched from the server for the current type. Pull-down
 * reloads from page one and pull-up asks for the next page. onCreateView builds the views and
 * requests the current page; loadPage sends type, pageNum and a page size of 10, and
 * ListResponseHandler parses the reply and passes the list to appendItems, which merges it into
 * the shared items list and advances pageNum. When the network is down, a request fails or parsing
 * throws, the list switches to the fallback adapter, and AppState.listShown records which adapter
 * is showing. type is 0 unless setType runs before onCreateView, because the first request reads
 * it there.
 */
package com.pelvano.activity.lazyhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.BaseFragment;
import com.pelvano.adapter.ExpressListAdapter;
import com.pelvano.adapter.LazyMeAdapter;
import com.pelvano.dto.LazyMe;
import com.pelvano.dto.LazyMeResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppState;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LazyMeFragment extends BaseFragment {

    /**
     * Host activity cast in onCreate; it is used for the adapter, the network check, the upgrade
     * dialog and toasts.
     */
    private BaseActivity activity;

    PullToRefreshListView listView;
    ExpressListAdapter fallbackAdapter;

    private LazyMeAdapter adapter;
    private RelativeLayout loadingLayout;
    private RelativeLayout nullLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;

    private Button nullButton;
    private Button serviceButton;
    private Button loadButton;

    private HttpClient httpClient;
    /**
     * Next page to request: it starts at 1, moves on only when appendItems receives a non-empty
     * page, and goes back to 1 on pull-down.
     */
    private int pageNum = 1;
    private int pendingCount = 0;
    private boolean refreshing = false;
    /**
     * Sent as the "type" parameter. It also decides whether a not-logged-in reply opens login
     * (only for 0) and whether an offline load shows the fallback (any value but 2).
     */
    public int type;
    /**
     * Backing list handed to LazyMeAdapter; appendItems changes it in place and then notifies the
     * adapter, so the adapter must keep this same list.
     */
    List<LazyMe> items = new ArrayList<LazyMe>();

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Created before loadPage below, which needs it for the first request.
        httpClient = new HttpClient();
        initViews(view);
        loadPage(type, pageNum);
        return view;
    }

    private void initViews(View view) {

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH turns on pull-down and pull-up, which PullRefreshListener sends to page 1 and to
        // pageNum.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        nullLayout = (RelativeLayout) view.findViewById(R.id.loading_null);
        networkErrorLayout = (RelativeLayout) view.findViewById(R.id.loading_network_failture);
        serviceErrorLayout = (RelativeLayout) view.findViewById(R.id.loading_service_terminal);

        nullButton = (Button) nullLayout.findViewById(R.id.loadNullBtn);
        serviceButton = (Button) serviceErrorLayout.findViewById(R.id.loadServiceBtn);
        loadButton = (Button) view.findViewById(R.id.loadBtn);

        adapter = new LazyMeAdapter(activity, items);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDividerHeight(1);
        listView.setOnRefreshListener(new PullRefreshListener());
        listView.setOnItemClickListener(new LazyMeItemClickListener(this));

        // Built once with a null third argument and kept for showFallback, which puts it on the
        // list in place of the main adapter.
        fallbackAdapter = new ExpressListAdapter(getActivity(), listView, null);
    }

    /**
     * Merges one page into items: page 1 clears it first, a null list counts as empty, and pageNum
     * becomes page + 1 only when entries arrived, so after an empty page the next pull-up asks for
     * the same page again. Example: page 2 with 10 entries on top of 10 gives 20 items, pageNum 3,
     * and a selection of 20 − 10 = 10, the first new row.
     */
    private void appendItems(List<LazyMe> list, int page) {
        // Puts the main adapter back, undoing any earlier switch to the fallback adapter.
        showList();
        if (page == 1) {
            items.clear();
        }
        if (list == null) {
            list = new ArrayList<LazyMe>();
        }

        if (list != null && list.size() > 0) {
            pageNum = page + 1;
        }
        for (LazyMe elem : list) {
            items.add(elem);
        }
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh indicator, whether the request came from a pull or from
        // onCreateView.
        listView.onRefreshComplete();
        listView.getRefreshableView().setSelection(adapter.getCount() - list.size());
    }

    /**
     * 加载页面
     *
     * @param pageNumber
     */
    protected void loadPage(int type, int pageNumber) {
        // Online, the request runs asynchronously and its reply reaches a ListResponseHandler
        // bound to this pageNumber. Offline, loading is hidden at once, and for type 2 the list is
        // left exactly as it was.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            RequestParams params = new RequestParams();
            params.add("type", "" + type);
            params.add("pageNum", "" + pageNumber);
            params.add("pageSize", "" + 10);
            Log.e("url", ServerConfig.buildUrl(ServerConfig.microjobRegiMyPath));
            Log.e("params", params.toString());
            httpClient.get(ServerConfig.buildUrl(ServerConfig.microjobRegiMyPath), params, new ListResponseHandler(pageNumber));
        } else {
            hideLoading();
            if (type != 2)
                showFallback();
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        Logger.e("showListView", "添加数据");
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        // Shared flag: true while the main adapter is showing and set false again by showFallback.
        AppState.listShown = true;
    }

    private void showFallback() {
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(fallbackAdapter);
        serviceErrorLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        AppState.listShown = false;
    }

    /**
     * 隐藏loading框
     */
    private void hideLoading() {
        // A Handler made without a Looper argument uses the calling thread's looper, so
        // MeRefreshCompleteTask runs on a later pass of that loop, not inline.
        Handler handler = new Handler();
        handler.post(new MeRefreshCompleteTask(this));
    }

    /**
     * http数据处理类
     *
     */
    class ListResponseHandler extends HttpClient.JsonResponseHandler {

        /**
         * The page this reply answers; it goes to appendItems, which clears items when it is 1 and
         * computes the next pageNum from it.
         */
        private int page;

        public ListResponseHandler(int page) {
            this.page = page;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorStr, Throwable throwable) {
            // On a transport or HTTP failure the fallback adapter replaces the list before loading
            // is hidden.
            showFallback();
            hideLoading();
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String errorStr) {
            new UpgradeDialog(activity).showDialog();
            showFallback();
            hideLoading();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            Log.e("成功", response);
            try {
                Gson gson = new Gson();

                // LazyMeResultType supplies the full generic Type so that Gson builds LazyMeResult
                // as the data; the cast at the next step relies on this.
                Type ObjectResultType = new LazyMeResultType(this).getType();
                ResponseResult result = gson.fromJson(response, ObjectResultType);
                int status = result.getCode();
                // 200 appends the list; 302, 303 and 304 open login with request code 3, but only
                // when type is 0; any other code shows the server's codeInfo in a toast.
                if (status == 200) {// 正确返回
                    List<LazyMe> list = ((LazyMeResult) result.getData()).list;
                    appendItems(list, page);
                } else if (status == 302 || status == 303 || status == 304) {// 报名，验证时未登录
                    if (type == 0) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.putExtra("returnActivity", "Act_JobDetail.class");
                        startActivityForResult(i, 3);
                    }
                } else {
                    Toast.makeText(activity, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                showFallback();
                e.printStackTrace();
            } finally {
                // Runs on every path, including the login redirect and the error toast, so loading
                // is always hidden after a reply.
                hideLoading();
            }
        }
    }

    /**
     * @ClassName: PullRefreshListener
     * @Description: 向下拉，刷新加载的监听类
     */
    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to 1 first makes appendItems clear items before it adds the fresh first
            // page.
            pageNum = 1;
            loadPage(type, pageNum);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // pageNum already points past the last non-empty page received, so no increment is
            // needed here.
            loadPage(type, pageNum);
        }
    }

}
