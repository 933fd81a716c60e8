/*
 * Lets the user pick a city from a letter-indexed list built from the local city database, with a
 * header row showing the city the server finds for the coordinates in LocationHolder. loadCities
 * reads and sorts the level-2 cities, collects their distinct initial letters, adds the header and
 * then installs CityListAdapter, so the list needs no network. The adapter fills the shared
 * letterPositions and sectionLetters tables, which LetterTouchListener reads to jump the list and
 * flash a letter overlay. CityListCallback can replace cities and hot cities from a server
 * response and rebuild the same views. The HTTP client is cancelled in onDestroy.
 */
package com.pelvano.activity.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.database.CityDbLoader;
import com.pelvano.dto.City;
import com.pelvano.dto.CityResult;
import com.pelvano.dto.ResponseResult;
import com.pelvano.session.UpgradeDialog;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;
import com.pelvano.util.PinyinUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.view.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * 选择城市页
 */
public class Act_SelectCity extends BaseActivity {

    /**
     * Set to this activity in onCreate; inflaters and toasts take it from here.
     */
    private Context context;
    private final String pageName = "ChooseCityActivity";

    /**
     * Only CityListCallback fills this; the local database path leaves it empty.
     */
    private List<City> hotCities = new ArrayList<City>();  // 热门城市
    /**
     * Kept sorted by letter; CityListAdapter builds its index tables from this field, not from its
     * own constructor list.
     */
    private List<City> cities = new ArrayList<City>(); // 所有城市

    HttpClient client;
    // ui stuffs
    private TextView locationText;
    private GridView hotCityGridView;
    ListView cityListView;
    private BaseAdapter adapter;
    /**
     * Maps each initial letter to the index of its first city in cities, header row not counted;
     * each new CityListAdapter replaces it.
     */
    private HashMap<String, Integer> letterPositions;
    /**
     * Same length as cities; holds the letter only at the first index of each letter group and
     * null everywhere else.
     */
    private String[] sectionLetters;
    private MyLetterListView letterListView;
    private List<String> letters;
    private HideLetterRunnable hideLetterRunnable;
    private Handler handler;
    private TextView overlayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        client = new HttpClient();
        setContentView(R.layout.act_city);
        // Pushed so that picking a school in Act_School closes this screen too.
        MyApplication.getInstance().pushActivity(this);
        initViews();
        // The list comes from the local city table, so it is built offline too; only the location
        // request needs the network.
        loadCities();
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        overlayText = (TextView) findViewById(R.id.tv_overlay);
        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("选择城市");
    }

    /**
     * 读取本地的城市列表数据
     */
    private void loadCities() {
        cities = queryCities();
        // 取出所有首字母
        Set<String> set = new LinkedHashSet<String>();
        for (City city : cities) {
            set.add(city.getLetter());
        }
        // LinkedHashSet keeps first-seen order, and since queryCities sorts by letter the side bar
        // gets each letter once in alphabetical order, e.g. A, A, B, C gives A, B, C.
        letters = new ArrayList<String>(set);
        // Must come before showCityList: it looks up cityListView, which showCityList uses, and it
        // resets letterPositions, which the adapter created in showCityList then fills.
        addLocationHeader(0);
        showCityList(cities);
    }

    /**
     * 热门城市header和当前城市header
     */
    private void addLocationHeader(int cityId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.layout_city_header, null);
        RelativeLayout locationLayout = (RelativeLayout) view
                .findViewById(R.id.locationLayout);
        locationText = (TextView) locationLayout.findViewById(R.id.name);
        locationText.setClickable(false);

        // The server is asked only when LocationHolder has coordinates; otherwise the header shows
        // a fixed message and no request is made.
        if (!LocationHolder.hasNoLocation()) {
            locateCity(LocationHolder.longitude,
                    LocationHolder.latitude);
        } else {
            locationText.setText("没有定位到位置信息");
            locationText.setTextColor(getResources().getColor(R.color.white));
            locationText.setBackgroundColor(getResources().getColor(R.color.black2));
            locationText.setClickable(false);
        }
        // LocationCallback stores the located City as this view's tag; when no location is known
        // the tag stays unset.
        locationText.setOnClickListener(new CityTagClickListener(this));
        cityListView = (ListView) findViewById(R.id.list_view);
        // Header is added before any adapter is set on the list.
        cityListView.addHeaderView(view);
        LinearLayout hotCityLayout = (LinearLayout) view
                .findViewById(R.id.hotCityLayout);
        // The hot city section stays hidden; showHotCities can still fill its grid.
        hotCityLayout.setVisibility(View.GONE);
        hotCityGridView = (GridView) hotCityLayout
                .findViewById(R.id.hotCityGridView);
        letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
        android.view.ViewGroup.LayoutParams layoutParams = letterListView
                .getLayoutParams();
        // Height is forced to wrap its content, whatever the layout file sets.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        letterListView.setLayoutParams(layoutParams);
        // letters must already be built, so loadCities and CityListCallback compute it before
        // calling here.
        letterListView.setLetters(letters.toArray(new String[letters.size()]));
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
        letterPositions = new HashMap<String, Integer>();
        // Created on the UI thread during onCreate, so runnables posted to it run there and may
        // touch overlayText.
        handler = new Handler();
        hideLetterRunnable = new HideLetterRunnable();
    }

    private void showCityList(List<City> cities) {
        // The constructor rebuilds letterPositions and sectionLetters from the cities field;
        // callers pass that same list so indexes agree.
        adapter = new CityListAdapter(this, cities);
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(new CityListHeaderClickListener(this, cities));
    }

    /**
     * 显示热门城市
     *
     * @param hotCities
     */
    private void showHotCities(final List<City> hotCities) {
        HotCityAdapter hotCityAdapter = new HotCityAdapter(this, hotCities);
        hotCityGridView.setAdapter(hotCityAdapter);
        hotCityGridView.setOnItemClickListener(new CityListItemClickListener(this, hotCities));
    }

    /**
     * 通过经纬度定位城市
     *
     * @param lng 经度
     * @param lat 纬度
     */
    private void locateCity(double lng, double lat) {
        RequestParams params = new RequestParams();
        params.add("lon", lng + "");
        params.add("lat", lat + "");
        client.request(
                ServerConfig.buildUrl(ServerConfig.cityCoordinatePath),
                params, new LocationCallback());
    }

    /**
     * Handles the coordinate-to-city reply and fills the location header.
     */
    class LocationCallback extends HttpClient.JsonResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String result) {

            ResponseResult<City> foCityJson;
            try {
                foCityJson = new Gson().fromJson(result,
                        new CityTypeToken(this).getType());

                // Only code 200 makes the header show and hold the city; any other code shows the
                // server's codeInfo as a toast and leaves the header unchanged.
                if (foCityJson.getCode() == 200) {
                    // 成功
                    City city = foCityJson.getData();
                    locationText.setText(city.getName());
                    locationText.setTag(city);
                    locationText.setClickable(true);
                } else {
                    Toast.makeText(context, foCityJson.getCodeInfo(),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Malformed JSON or a null data object ends here, leaving the header as inflated.
                e.printStackTrace();
            }

        }

        /**
         * Network failures are ignored; the header keeps whatever text it had.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {

        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseString) {

        }

    }

    /**
     * Parses a full city list with hot cities and rebuilds letters, header and list in the same
     * order loadCities uses.
     */
    class CityListCallback extends HttpClient.JsonResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String result) {
            try {
                ResponseResult<CityResult> foCityJson = new Gson().fromJson(
                        result, new CityResultTypeToken(this).getType());

                if (foCityJson.getCode() == 200) {
                    // Replaces the cities field first, because the adapter built in showCityList
                    // indexes that field.
                    cities = foCityJson.getData().getCitys();
                    hotCities = foCityJson.getData().getHot();
                    // 取出所有首字母
                    Set<String> set = new LinkedHashSet<String>();
                    for (City city : cities) {
                        set.add(city.getLetter());
                    }
                    letters = new ArrayList<String>(set);
                    addLocationHeader(0);
                    showCityList(cities);
                } else {
                    Toast.makeText(getApplicationContext(),
                            foCityJson.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
            // A forced-update reply opens the upgrade dialog instead of updating the list.
            new UpgradeDialog(Act_SelectCity.this).showDialog();
        }

    }

    // 以下是定义的内部类
    // 热门城市adapter
    public class HotCityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<City> cities;

        public HotCityAdapter(Context context, List<City> objects) {
            // The context argument is not used; the activity's own context field is.
            inflater = LayoutInflater.from(Act_SelectCity.this.context);
            this.cities = objects;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells instead of throwing.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class HotCityViewHolder {
            private TextView nameView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotCityViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_hotcity, null);
                holder = new HotCityViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvCity);
                convertView.setTag(holder);
            } else {
                holder = (HotCityViewHolder) convertView.getTag();
            }
            holder.nameView.setText(cities.get(position).getName());
            return convertView;
        }

    }

    // 所有城市adapter
    public class CityListAdapter extends BaseAdapter {

        private List<City> cities;
        private LayoutInflater inflater;
        /**
         * Reported by getViewTypeCount; getItemViewType is not overridden, so every row uses type
         * 0.
         */
        final int viewTypes = 3;

        public CityListAdapter(Context context, List<City> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
            letterPositions = new HashMap<String, Integer>();
            // Sized to the outer cities field so any index from letterPositions is valid here.
            sectionLetters = new String[Act_SelectCity.this.cities.size()];
            for (int index = 0; index < Act_SelectCity.this.cities.size(); index++) {
                // 当前城市拼音首字母
                String currentStr = Act_SelectCity.this.cities.get(index).getLetter();
                // 前面城市的首字母
                String previewStr = (index - 1) >= 0 ? Act_SelectCity.this.cities.get(index - 1)
                        .getLetter() : " ";
                // A city starts a new section when its letter differs from the previous one;
                // letters A, A, B give letterPositions {A=0, B=2} and sectionLetters [A, null, B].
                if (!previewStr.equals(currentStr)) {
                    letterPositions.put(Act_SelectCity.this.cities.get(index).getLetter(), index);
                    sectionLetters[index] = Act_SelectCity.this.cities.get(index).getLetter();
                }
            }

        }

        private class CityViewHolder {
            TextView letterView;
            TextView nameView;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypes;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CityViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, null);
                holder = new CityViewHolder();
                holder.letterView = (TextView) convertView
                        .findViewById(R.id.alpha);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            // 设置名称
            holder.nameView.setText(cities.get(position).getName());

            // 当前城市拼音首字母
            String currentStr = cities.get(position).getLetter();
            // 前面城市的首字母
            String previewStr = (position - 1) >= 0 ? cities.get(position - 1)
                    .getLetter() : " ";
            // Row 0 is compared with a single space, so the first row always shows its letter;
            // later rows show it only where a new letter starts.
            if (!previewStr.equals(currentStr)) {
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(currentStr);
            } else {
                holder.letterView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Hides the letter overlay; LetterTouchListener schedules it 300 ms after the latest letter
     * change.
     */
    private class HideLetterRunnable implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {

        /** ListSelectionRunnable 由此找到城市列表 */
        final Act_SelectCity outer = Act_SelectCity.this;

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no city have no entry and are ignored.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                // position is an index into cities without the header row.
                cityListView.post(new ListSelectionRunnable(this, position));

                // sectionLetters is non-null at every position taken from letterPositions, because
                // both are set at the same index.
                overlayText.setText(sectionLetters[position]);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide first means only the latest touch's 300 ms timer
                // survives, so sliding across letters keeps the overlay up until 300 ms after the
                // last change.
                handler.removeCallbacks(hideLetterRunnable);
                handler.postDelayed(hideLetterRunnable, 300);
            }

        }

    }

    class CityComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            City city1 = (City) o1;
            City city2 = (City) o2;
            // Compares only the single upper-case letters, so cities sharing a letter compare
            // equal.
            return city1.getLetter().compareTo(city2.getLetter());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity页面管理
        /**
         * 页面引用流程: onPageStart --> 进入页面 --> onPageEnd
         */
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd and onPause mirror onPageStart and onResume under the same pageName, so each
        // pair brackets one foreground period.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared after cancel, and the null check lets this block be skipped if it
        // is already gone.
        if (client != null) {
            client.cancel();
            client = null;
        }
        super.onDestroy();
    }

    /**
     * 获取城市表
     *
     * @return 返回城市列表
     */
    private ArrayList<City> queryCities() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(
                    CityDbLoader.DB_DIR + "/"
                            + CityDbLoader.FILE_NAME, null);
            final String sql = String
                    .format("SELECT id, name FROM v1city WHERE level = 2");
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                int countRow = cursor.getCount();
                ArrayList<City> resultCities = new ArrayList<City>(countRow);
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(cursor
                                .getColumnIndex("name"));
                        // First pinyin character, upper-cased. An empty pinyin throws here, which
                        // ends in the catch and returns an empty list.
                        String letter = PinyinUtil.getPinyin(name).substring(
                                0, 1).toUpperCase();
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        City city = new City();
                        city.setId(id);
                        city.setName(name);
                        // These six names get a fixed letter instead of the computed one; every
                        // other city keeps the first pinyin letter.
                        if (name.startsWith("重庆")) {

                            city.setLetter("C");
                        } else if (name.startsWith("亳州")) {
                            city.setLetter("B");
                        } else if (name.startsWith("泸州")) {
                            city.setLetter("L");
                        } else if (name.startsWith("漯河")) {
                            city.setLetter("L");
                        } else if (name.startsWith("濮阳")) {
                            city.setLetter("P");
                        } else if (name.startsWith("衢州")) {
                            city.setLetter("Q");
                        } else {
                            city.setLetter(letter);
                        }


                        resultCities.add(city);
                    } while (cursor.moveToNext());
                }
                // Collections.sort is stable, so cities with the same letter keep the cursor's
                // order.
                Collections.sort(resultCities, new CityComparator());
                cursor.close();
                database.close();
                return resultCities;
            } else {
                // A null cursor returns null rather than an empty list; the finally block still
                // closes the database.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty list, so the screen shows only the header and an empty
            // side bar.
            return new ArrayList<City>();
        } finally {
            // Runs on every path, so the cursor and database are also closed when the query throws.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }

        }

    }

    /**
     * 保存选中的城市（学校所在城市，Act_School 以此城市的学校供选择）
     */
    void saveCityAsPreference(City city) {
        // Only the id is stored, as the school city id that Act_School's school lists are tied to.
        AppPrefs.setSchoolCityId(city.getId());
    }

    /**
     * The analytics event is sent only for a non-null city, but RESULT_OK with the city extra is
     * returned either way, so a caller can receive a null city.
     */
    private void finishWithCity(City city) {
        if (city != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cityName", city.getName());

            MobclickAgent.onEvent(context, "act_city_item_click", map);
            Logger.e("mobClickAgent", "act_city_item_click");
        }
        Intent data = new Intent();
        data.putExtra("city", city);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
