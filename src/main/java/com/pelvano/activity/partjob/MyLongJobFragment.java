/*
 * Long-term job list fragment on BaseShortAndLongJobFragment, which loads page one from onStart.
 * Rows are requested from the job-registration list path and handled the same way as the courier
 * list. The adapter also reports two row actions here. Reporting work opens ActReportWork and
 * marks the list for reload on return. Contacting the merchant fetches a phone number by job id
 * and opens the dialer with it.
 */
package com.pelvano.activity.partjob;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.ActReportWork;
import com.pelvano.activity.Act_JobDetail;
import com.pelvano.activity.R;
import com.pelvano.adapter.LongJobAdapter;
import com.pelvano.dto.LongWorkResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.Logger;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的兼职 - 长期兼职
 */
public class MyLongJobFragment extends BaseShortAndLongJobFragment implements LongJobAdapter.OnActionListener {
    private LongJobAdapter adapter;

    @Override
    public String getUrl() {
        return ServerConfig.buildUrl(ServerConfig.jobRegiListPath);
    }

    @Override
    public HttpClient.ResponseCallback createCallback() {
        return new JobListCallback();
    }

    @Override
    public ListAdapter createAdapter() {
        if (adapter == null) {
            // Built on the application context and given this fragment as its action listener, so
            // row buttons call onReportWork and onContactMerchant.
            adapter = new LongJobAdapter(getActivity().getApplication());
            adapter.setOnActionListener(this);
        }
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // 跳转到职位详情
        int headerCount = listView.getRefreshableView().getHeaderViewsCount();
        // Uses the same header offset as getHeaderCount, read directly from the inner ListView.
        int id = (int) adapter.getItemId(index - headerCount);
        Intent intent = new Intent(getActivity().getApplicationContext(), Act_JobDetail.class);
        // The detail screen receives the row's id under the key jobId.
        intent.putExtra("jobId", id);
        startActivity(intent);

    }

    /**
     * 工作汇报动作
     */
    @Override
    public void onReportWork(LongWorkResult item) {
        // Uses the item's own id, not the getJobId value that onContactMerchant sends.
        int id = item.getId();
        Intent intent = new Intent(getActivity().getApplicationContext(), ActReportWork.class);
        intent.putExtra("id", id);
        // firstLoad is set right after the report screen starts, so the base onStart runs
        // loadData(0) and returns to page 1 when this fragment starts again.
        startActivity(intent);
        // 返回时重新加载列表
        firstLoad = true;
    }

    /**
     * 联系商家
     */
    @Override
    public void onContactMerchant(LongWorkResult item) {
        int jobId = item.getJobId();
        // 获取商家联系方式
        if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            // Each request gets its own client. Without a network, nothing is sent and no message
            // is shown.
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            params.add("jobId", String.valueOf(jobId));
            httpClient.request(ServerConfig.buildUrl(ServerConfig.jobRegiTelPath), params, new ContactCallback());
        }
    }

    /**
     * 拨打电话
     *
     * @param phone
     */
    protected void dialPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    // =================== HTTP异步回调 =====================
    /**
     * 获取商家电话的回调
     */
    class ContactCallback implements HttpClient.ResponseCallback {

        /**
         * Failures are ignored: no message is shown, and no list state depends on this request.
         */
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            try {
                // 解析数据
                ResponseResult result = (ResponseResult) new Gson().fromJson(arg2, new ContactPhoneType(this)
                        .getType());

                int code = result.getCode();

                // 数据正确
                if (code == 200) {
                    // On 200 the data is cast to the phone string. A null or empty value shows a
                    // toast instead of dialing.
                    String phone = (String) result.getData();

                    if (phone == null || "".equals(phone)) {
                        Toast.makeText(getActivity(), "未能获取到商家的联系方式", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        dialPhone(phone);
                    }
                }
                // 操作错误
                else if (code != 301) {
                    // Code 301 is ignored without any message; other codes show the server's
                    // codeInfo.
                    Toast.makeText(getActivity(), result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse or cast errors end with the same toast as a missing number.
                Toast.makeText(getActivity(), "未能获取到商家的联系方式", Toast.LENGTH_SHORT).show();
            }
        }
    }// End ContactCallback

    /**
     * 长期兼职列表回调
     */
    class JobListCallback implements HttpClient.ResponseCallback {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // As in the courier list, only first load and refresh replace the list with the
            // service error panel.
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
                        new LongJobListType(this).getType());
                // 200 shows the list and 301 shows the empty panel. Other codes only show codeInfo
                // and keep the current panel.
                int code = result.getCode();

                // 数据正确
                if (code == 200) {
                    showLongJobList((List<LongWorkResult>) result.getData());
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
                Logger.e("Exception", e.getMessage() + "");
                showEmpty();
            } finally {
                // Ends the pull indicator whatever the outcome.
                onLoadComplete();
            }
        }
    }// End JobListCallback

    /**
     * 显示长期兼职列表
     *
     * @param list
     */
    private void showLongJobList(List<LongWorkResult> list) {
        // 页码
        if (list != null && list.size() > 0) {
            // Example: 10 rows advance pageNum. 7 rows advance it and set noMoreData. 0 rows only
            // set noMoreData, so later pull-ups send no request.
            pageNum++;
        }
        // 后页面没有更多了
        if (list != null && list.size() < 10) {
            noMoreData = true;
        }

        // Types 0 and 1 replace the rows or show the empty panel; type 2 appends non-empty pages
        // only.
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
    protected String getEmptyText() {
        return getString(R.string.str_no_part_job);
    }
}
