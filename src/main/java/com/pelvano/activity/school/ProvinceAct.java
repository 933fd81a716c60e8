/*
 * Lists provinces from the local school database and, alongside that, asks a server which city
 * matches the last known coordinates. initViews runs once from onCreate: it wires the back and
 * location views, starts the city lookup when LocationHolder reports a location, and then loads
 * provinces. The lookup runs asynchronously through HttpClient. LocationCallback writes the city
 * name and id into locationText, the same view that showLocationFailed overwrites on a network or
 * parsing failure.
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

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.adapter.CityOrProvinceAdapter;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.dto.City;
import com.pelvano.dto.CityOrProvince;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 获取省份列表
 */
public class ProvinceAct extends Activity {

	/**
	 * Set to the activity in onCreate before initViews, which needs it for the network check, the
	 * adapter and the callback's toasts.
	 */
	Context context;
	private ListView listView;
	private TextView locationText;

	List<CityOrProvince> provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_province);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initViews();
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new ProvinceBackClickListener(this));

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.locationLayout);
		// locationText must be assigned before locate or showLocationFailed run, since both write
		// into it.
		locationText = (TextView) layout.findViewById(R.id.name);
		if (!LocationHolder.isLocationUnavailable()) {
			double longitude = LocationHolder.longitude;
			double latitude = LocationHolder.latitude;
			locate(longitude, latitude);
		} else {
			locationText.setText("定位失败");
		}
		locationText.setOnClickListener(new LocationClickListener(this));
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));

		// Runs after the location request is sent, so the province list does not wait for the
		// network reply.
		loadProvinces();

	}

	/**
	 * Treats rows with level 1 as provinces. Any exception, such as a failed open or a missing
	 * table, is printed and shown as a long toast with its message. The finally block closes the
	 * cursor and the database in every case.
	 */
	private void loadProvinces() {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(SchoolDatabaseHelper.DB_DIR_PATH + "/" + SchoolDatabaseHelper.DB_FILE_NAME,
					null);
			String sql = "select id, name from v1city where level = 1";
			c = db.rawQuery(sql, null);
			if (c != null) {
				int size = c.getCount();
				provinces = new ArrayList<CityOrProvince>(size);
				if (c.moveToFirst()) {
					do {
						String text = c.getString(c.getColumnIndex("name"));
						int id = c.getInt(c.getColumnIndex("id"));
						CityOrProvince province = new CityOrProvince();
						province.setId(id);
						province.setName(text);
						provinces.add(province);
					} while (c.moveToNext());
				}
			}
			// If the cursor were null, provinces would stay null and the adapter would receive
			// null.
			showProvinces(provinces);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Builds a new adapter on each call rather than updating an existing one.
	 */
	private void showProvinces(List<CityOrProvince> provinces) {
		CityOrProvinceAdapter adapter = new CityOrProvinceAdapter(context, provinces);
		listView.setAdapter(adapter);
	}

	/**
	 * Without a network, the failure text appears at once and no request is sent. Otherwise the
	 * coordinates go out as decimal strings under "lon" and "lat".
	 */
	private void locate(double longitude, double latitude) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("lon", longitude + "");
			params.add("lat", latitude + "");
			client.request(ServerConfig.buildUrl(ServerConfig.cityCoordinatePath), params, new LocationCallback());
		} else {
			showLocationFailed();
		}
	}

	class LocationCallback implements HttpClient.ResponseCallback {

		private LocationCallback() {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			try {
				Gson json = new Gson();
				// Parses with the type from CityResultType so that getData can be cast to City.
				ResponseResult result = json.fromJson(response,
						new CityResultType(this).getType());
				// Code 200 shows the city name and stores its id as the view's tag for later
				// clicks. Code 301 changes nothing, while 305 and every other code show the
				// server's codeInfo as a short toast.
				if (result.getCode() == 200) {
					String name = ((City) result.getData()).getName();
					locationText.setText(name);
					int id = ((City) result.getData()).getId();
					locationText.setTag(id);
				} else if (result.getCode() == 305) {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				} else if (result.getCode() == 301) {

				} else {
					Toast.makeText(context, result.getCodeInfo(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A malformed or null reply ends here and shows the failure text instead of a city
				// name.
				e.printStackTrace();
				showLocationFailed();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showLocationFailed();
		}
	}
	
	private void showLocationFailed() {
		locationText.setText("定位失败");
	}

}
