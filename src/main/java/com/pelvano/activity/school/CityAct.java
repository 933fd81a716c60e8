/*
 * Shows the cities of one province as a list, read from the local school SQLite file. onCreate
 * takes the province id from the launching intent and loads the rows with loadCities. It then
 * wires the views and hands the loaded list straight to the adapter, so loading must finish before
 * setAdapter.
 */
package com.pelvano.activity.school;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.adapter.CityOrProvinceAdapter;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.dto.CityOrProvince;

import java.util.ArrayList;

/**
 * 获取城市列表
 */
public class CityAct extends Activity {

	private ListView listView;
	ArrayList<CityOrProvince> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_school);
		MyApplication.getInstance().addActivity(this);
		// A missing "provinceId" extra becomes 0, which selects cities whose parentId is 0.
		int provinceId = getIntent().getIntExtra("provinceId", 0);
		cityList = loadCities(provinceId);
		initViews();
		listView.setAdapter(new CityOrProvinceAdapter(CityAct.this,
				cityList));
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new CityBackClickListener(this));
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new CityItemClickListener(this));

	}

	/**
	 * Returns one entry per v1city row whose parentId matches, in cursor order. A query with no
	 * rows gives an empty list, and only a null cursor leaves the result null.
	 */
	private ArrayList<CityOrProvince> loadCities(int provinceId) {
		ArrayList<CityOrProvince> cityList = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SchoolDatabaseHelper.DB_DIR_PATH + "/" + SchoolDatabaseHelper.DB_FILE_NAME,
				null);
		String sql = String.format(
				"SELECT id, name FROM v1city WHERE parentId = %s",
				provinceId);
		Cursor c = db.rawQuery(sql, null);
		if (c != null) {
			int size = c.getCount();
			// Sized to the row count so the list does not grow while it is filled.
			cityList = new ArrayList<CityOrProvince>(size);
			if (c.moveToFirst()) {
				do {
					String text = c.getString(c.getColumnIndex("name"));
					int id = c.getInt(c.getColumnIndex("id"));
					CityOrProvince city = new CityOrProvince();
					city.setId(id);
					city.setName(text);
					cityList.add(city);
				} while (c.moveToNext());
			}
			c.close();
			db.close();
		}
		return cityList;
	}

}
