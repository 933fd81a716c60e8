/*
 * Searches places matching a typed keyword in the saved city through the map SDK, and lists their
 * names for the user to pick. A click on the search text starts an asynchronous city search. The
 * SDK answers through onGetPoiResult, which dismisses the loading dialog, records each place's
 * name and coordinates in mapEntities, and hands the names to showSuggestions, which rebuilds the
 * list's adapter and click listener. The POI and suggestion search objects are created in
 * initViews and released in onDestroy, so their lifetime matches the activity's. The show methods
 * each make one of the list, loading, empty and error views visible and hide the rest.
 */
package com.pelvano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.MapEntity;
import com.pelvano.util.AppPrefs;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAddress extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
    protected ListView listView;
    protected com.pelvano.util.HttpClient client;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout serviceErrorLayout;
    private RelativeLayout networkErrorLayout;
    private Button serviceButton;
    private Button retryButton;
    private TextView emptyTextView;
    private SimpleAdapter suggestionAdapter;
    private ClearEditText searchInput;
    private TextView searchTextView;
    private ImageView backArrow;
    protected int pageIndex = 1;
    protected int loadMode = 0;
    protected boolean noMoreData = false;
    protected boolean firstLoad = true;
    /**
     * Created in initViews with this activity registered as the receiver of its results, and
     * destroyed in onDestroy.
     */
    private PoiSearch poiSearch = null;
    SuggestionSearch suggestionSearch=null;
    private BaiduMap baiduMap = null;
    private ArrayAdapter<String> suggestionArrayAdapter=null;
    private LoadingDialog progressDialog;
    /**
     * Trimmed text of the last search sent.
     */
    private String keyword;
    /**
     * Result page passed with each city search. This class assigns it only here, to 0.
     */
    private int pageNum=0;
    /**
     * The places of the last search that found any, in the order of the listed names.
     */
    List<MapEntity> mapEntities = new ArrayList<>();
    /**
     * initViews must run first, because initListeners wires the buttons and the search input it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_address);
        initViews();
        initListeners();
    }

    /**
     * Looks up the views, creates both search objects and the loading dialog. emptyTextView is
     * looked up inside emptyLayout, so that layout must be found first.
     */
    public void initViews() {

        listView = (ListView) findViewById(R.id.listview);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        emptyLayout = (RelativeLayout) findViewById(R.id.loading_null);
        serviceErrorLayout = (RelativeLayout) findViewById(R.id.loading_service_terminal);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.loading_network_failture);
        serviceButton = (Button) findViewById(R.id.loadServiceBtn);
        retryButton = (Button) findViewById(R.id.loadBtn);
        emptyTextView = (TextView) emptyLayout.findViewById(R.id.loadTextView);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        suggestionSearch=SuggestionSearch.newInstance();

        searchInput = (ClearEditText) findViewById(R.id.et_searchWorks);
        backArrow = (ImageView) findViewById(R.id.iv_arrowLeft);
        backArrow.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchTextView.setOnClickListener(this);
        progressDialog=new LoadingDialog(activity);

    }

    /**
     * Creates the HTTP client, wires the retry buttons to onClick, and gives the search input a
     * SearchTextWatcher that holds this activity.
     */
    public void initListeners() {

        client = new com.pelvano.util.HttpClient();
        serviceButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        this.bindTextWatcher(searchInput);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrowLeft:
                finish();
                break;
            // Reads and trims the input. An empty keyword only shows a toast and returns before
            // any search or dialog.
            case R.id.tv_search:
                keyword = searchInput.getText().toString().trim();
                if (com.pelvano.util.StringUtils.isEmpty(keyword)) {
                    com.pelvano.util.ToastHelper.show(activity, "关键字不能为空");
                    return;
                }
                // Without a saved city the search is in no city.
                poiSearch.searchInCity((new PoiCitySearchOption())
                        .city(AppPrefs.getCity() == null ? "" : AppPrefs.getCity().getName())
                        .keyword(keyword)
                        .pageNum(pageNum));
                // The dialog is shown after the search call returns, and onGetPoiResult dismisses
                // it as its first step.
                progressDialog.show();
                break;
        }
    }

    /**
     * Wraps each name in a one-entry map under "ItemText", which SimpleAdapter binds to the
     * gradeTV text view of an item_grade row. For example, three names become three rows in the
     * same order.
     */
    public void showSuggestions(List<String> arrayList) {
        ArrayList< Map<String,String>> suggestions=new ArrayList<Map<String,String>>();
        for (int i=0;i<arrayList.size();i++){
            Map<String,String> stringMap=new HashMap<String,String>();
            stringMap.put("ItemText", arrayList.get(i));
            suggestions.add(stringMap);
        }
        suggestionAdapter = new SimpleAdapter(this,suggestions,                           //数据源
                R.layout.item_grade,
                new String[]{"ItemText"},                    //显示资源的数组
                new int[]{R.id.gradeTV});             //显示资源的ID
        // Each call sets a new adapter and a new click listener, so the listener always holds the
        // same name list the rows were built from.
        listView.setAdapter(suggestionAdapter);
        listView.setOnItemClickListener(new SearchAddressItemClickListener(this, arrayList));
    }


    @Override
    public void onGetPoiResult(PoiResult result) {
        progressDialog.dismiss();
        // Any non-null result other than RESULT_NOT_FOUND is examined, including error codes other
        // than the two checked below.
        if (result != null && result.error != com.baidu.mapapi.search.core.SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            List<PoiInfo> poiInfos = result.getAllPoi();
            List<String> pois = new ArrayList<>();
            String address="";
                // A null or empty place list leaves both mapEntities and the rows of the previous
                // search unchanged.
                if (poiInfos != null && poiInfos.size() > 0) {
                    // 新的结果替换上一次搜索的地点, 与列表的名字一一对应
                    mapEntities.clear();
                    for (PoiInfo poiInfo : poiInfos) {
                        pois.add(poiInfo.name);
                        // The names are also concatenated into address, and each place is logged
                        // with its coordinates.
                        address += poiInfo.name;
                        MapEntity mapEntity = new MapEntity();
                        mapEntity.setMyAddress(poiInfo.name);
                        mapEntity.setMyLat(poiInfo.location.latitude);
                        mapEntity.setMyLon(poiInfo.location.longitude);
                        mapEntities.add(mapEntity);
                        com.pelvano.util.Logger.log("address:::",poiInfo.name+"::"+poiInfo.location.latitude+"::"+poiInfo.location.longitude+":::"+mapEntity);
                    }
                }
            if (pois != null && pois.size()>0) {
                showSuggestions(pois);
            }
            // NO_ERROR needs no message. An ambiguous keyword produces a long toast naming the
            // other cities that have matches.
            if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {

            }
            else if (result.error == com.baidu.mapapi.search.core.SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

                // 当输入关键字在本市找不到，但在其他城市找到时，返回包含该关键字信息的城市列表
                String strInfo = "在";
                // Each city name is followed by a comma, so the last name also ends with one
                // before the closing words are appended.
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(activity, strInfo, Toast.LENGTH_LONG)
                        .show();
            }
        }
        else {
            // Reached for a null result or RESULT_NOT_FOUND. The rows of the previous search stay
            // listed.
            Toast.makeText(activity, "未找到结果", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Any error code produces a not-found toast; otherwise the toast shows the place's name and
     * address joined by a colon.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != com.baidu.mapapi.search.core.SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(activity,poiDetailResult.getName()+": "+poiDetailResult
                    .getAddress(),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Replaces the adapter's contents with the suggestion keys, skipping null keys. A null result
     * or a null list returns without touching the adapter.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggestionArrayAdapter.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.key != null)
                suggestionArrayAdapter.add(info.key);
        }
        suggestionArrayAdapter.notifyDataSetChanged();
    }


    private void bindTextWatcher(ClearEditText clearEditText) {
        clearEditText.addTextChangedListener(new SearchTextWatcher(this));
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Releases both search objects before the base class teardown. They are created in initViews,
     * so onCreate must have run.
     */
    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        suggestionSearch.destroy();
        super.onDestroy();
    }

    /**
     * Each show method hides four of the five views and shows the one it is named for.
     */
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



}
