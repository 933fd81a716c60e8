/*
 * Province picker screen that also offers the city found from the device's last location.
 * initViews wires the back and location listeners and, if stored coordinates are available, asks
 * the server which city they fall in; otherwise it shows a failure text. It then reads the
 * provinces from the local SQLite file and shows them with a CityAdapter. The server reply arrives
 * in LocationCallback, which writes the city name into locationView and keeps its id as the view's
 * tag.
 */
package com.pelvano.activity.school;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.LocationData;
import com.pelvano.adapter.CityAdapter;
import com.pelvano.dto.City;
import com.pelvano.dto.CityOrProvince;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Act_Province extends Activity {
    
    /** 定位控件 */
    private TextView locationView;
    
    private ListView provinceListView;
    Context context;
    List<CityOrProvince> provinces;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_province);
        // Registers the activity in the application's list of open activities.
        MyApplication.getInstance().addActivity(this);
        
        context = this;
        initViews();
    }
    
    private void initViews() {
        
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backLayout.setOnClickListener(new BackClickListener(this));
        
        RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
        locationView = (TextView) locationLayout.findViewById(R.id.name);
        // Asks the server for a city only when location succeeded; otherwise it shows "location
        // failed" without a request.
        if (!LocationData.isLocationFailed()) {
            requestLocation(LocationData.longitude, LocationData.latitude);
        } else {
            locationView.setText("定位失败");
        }
        
        // Attached whether or not location succeeded.
        locationView.setOnClickListener( new LocationClickListener(this));
        
        provinceListView = (ListView) findViewById(R.id.list_view);
        provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
        
        // Must run after provinceListView is assigned, since showProvinces sets its adapter.
        loadProvinces();
    }
    
    /**
     * 从sqlite中读取省的数据
     */
    private void loadProvinces() {
        // Any exception in reading is printed and its message shown in a long toast, and no
        // adapter is set.
        try {
            String cityPath = AppConfig.dataDir+"/"+"school_db.db";
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(cityPath, null);
            // Rows with level 1 are the provinces; their cities are read by parentId in
            // Act_City_School.
            String sql = "select id, name from v1city where level = 1";
            Cursor cursor = db.rawQuery( sql, null);
            CityOrProvince item = null;
            if (cursor != null) {
               // Sized up front to the row count, as in Act_City_School.
               provinces = new ArrayList<CityOrProvince>(cursor.getCount());
               if (cursor.moveToFirst()) {
                   do {
                       String name = cursor.getString(cursor.getColumnIndex("name"));
                       int id = cursor.getInt(cursor.getColumnIndex("id"));
                       
                       item = new CityOrProvince();
                       item.setId(id);
                       item.setName(name);
                       provinces.add(item);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            showProvinces(provinces);
            
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    private void showProvinces(List<CityOrProvince> datas) {
        provinceListView.setAdapter(new CityAdapter(context, datas));
    }
    
    
    
    /**
     * Handles the city lookup reply: failure and forced-update replies both show the failure text,
     * a code-200 reply fills in the city, any other code shows the server's message as a toast,
     * and a parse error shows the failure text.
     */
    class LocationCallback extends HttpClient.JsonResponseHandler {
        
        private LocationCallback() {}
        
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            showLocationFailed();
        }
        
        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
            showLocationFailed();
        }
        
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                com.google.gson.Gson jsonConvertor = new com.google.gson.Gson();
                // The reply type comes from CityResponseType, and the data is cast to City below,
                // so that type must make Gson build a City.
                ResponseResult responseResult = (ResponseResult) jsonConvertor.fromJson(responseString, new CityResponseType(this).getType());
                if (responseResult.getCode() == 200) {
                    String cityName = ((City)responseResult.getData()).getName();
                    locationView.setText(cityName);
                    int cityId = ((City)responseResult.getData()).getId();
                    // The city id is kept as the view's tag, boxed as an Integer.
                    locationView.setTag(cityId);
                } else {
                    // Shows the server's code info in a short toast and leaves the location text
                    // unchanged.
                    Toast.makeText(context, responseResult.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLocationFailed();
            }
        }
    }
    
    /** 
     * 上传定位的经纬度数据, 请求服务器,获取城市 
     *  */
    private void requestLocation(double longitude, double latitude) {
        // With no network the failure text is shown and no request is made.
        if (NetworkUtil.isNetworkAvailable(context)) {
            HttpClient httpClient = new HttpClient();
            RequestParams params = new RequestParams();
            // Coordinates are sent as decimal strings, e.g. 116.4 becomes "116.4".
            params.add("lon", String.valueOf(longitude));
            params.add("lat", String.valueOf(latitude));
            // Each lookup uses a new client, and its reply goes to a new LocationCallback.
            httpClient.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), params, new LocationCallback());
        } else {
            showLocationFailed();
        }
    }

    /** 显示定位失败 */
    private void showLocationFailed() {
        locationView.setText("定位失败");
    }
}
