/*
 * Courier-job list fragment built on BaseJobFragment. It loads page one once, in
 * onActivityCreated, and requests the courier-registration path. It parses the response with Gson
 * into a ResponseResult, then either fills or extends the adapter. Tapping a row opens
 * Act_MyExpressDetail with that row's id.
 */
package com.pelvano.activity.partjob;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvano.activity.Act_MyExpressDetail;
import com.pelvano.activity.R;
import com.pelvano.adapter.ExpressJobAdapter;
import com.pelvano.dto.ExpressJobRegi;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的快递员兼职
 */
public class MyExpressFragment extends BaseJobFragment {

    private ExpressJobAdapter adapter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onViewCreated, so the views and HTTP client set up by the
        // base class already exist here.
        loadData(0);
    }

    @Override
    public ListAdapter createAdapter() {
        // Later calls return the same adapter, so the callback's setList and appendList act on the
        // one the list shows.
        if (adapter == null) {
            adapter = new ExpressJobAdapter(getActivity().getApplicationContext());
        }

        return adapter;
    }

    @Override
    public String getUrl() {
        return ServerConfig.buildUrl(ServerConfig.expressJobRegiMyPath);
    }

    @Override
    public HttpClient.ResponseCallback createCallback() {
        return new ExpressCallback();
    }

    /**
     * 显示快递兼职列表
     *
     * @param list
     */
    private void showExpressList(List<ExpressJobRegi> list) {
        // 页码加1
        if (list != null && list.size() > 0) {
            // Example: 10 items advance pageNum. 4 items advance it and also set noMoreData. An
            // empty list sets noMoreData without advancing it. A null list changes neither.
            pageNum++;
        }

        // 后页面没有更多了
        if (list != null && list.size() < 10) {
            noMoreData = true;
        }

        // First load and refresh replace the rows or show the empty panel. Load more only appends,
        // and an empty page leaves the screen unchanged.
        switch (refreshType) {
            case 0:
            case 1:
                // 不为空
                if (list != null && list.size() > 0) {
                    adapter.setList(list);
                    showList();
                }
                // 为空
                else {
                    showEmpty();
                }
                break;
            case 2:
                if (list != null && list.size() > 0) {
                    adapter.appendList(list);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        Intent intent = new Intent(getActivity().getApplicationContext(), Act_MyExpressDetail.class);
        // The pull-to-refresh header rows are counted in index, so they are subtracted before
        // asking the adapter for the id.
        int id = (int) adapter.getItemId(index - getHeaderCount());
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * HTTP 回调类
     */
    class ExpressCallback implements HttpClient.ResponseCallback {
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // A failed load more keeps the loaded rows visible; only first load and refresh show
            // the service error panel.
            if (refreshType == 0 || refreshType == 1) {
                showServiceError();
            }
            onLoadComplete();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String responseStr) {
            try {
                // 解析数据
                ResponseResult result = (ResponseResult) new Gson().fromJson(responseStr,
                        new ExpressListType(this).getType());
                // Code 200 carries the list, and 301 shows the empty panel. Any other code only
                // shows the server's codeInfo in a toast and leaves the current panel.
                int code = result.getCode();

                // 数据正确
                if (code == 200) {
                    showExpressList((List<ExpressJobRegi>) result.getData());
                }
                // 数据为空
                else if (code == 301) {
                    showEmpty();
                }
                else if (result.getCode() == 301) {
                    showEmpty();
                }
                // 其他错误
                else if (result.getCode() == 305) {
                    Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while parsing or displaying falls back to the empty panel.
                Logger.e("Exception", e.getMessage() + "");
                showEmpty();
            } finally {
                // Runs on every path, so the pull indicator is always ended.
                onLoadComplete();
            }
        }
    }// End ExpressCallback

    @Override
    protected String getEmptyText() {
        return getString(R.string.str_no_express_job);
    }
}
