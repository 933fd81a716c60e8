/*
 * Lists the schools of one city from a local SQLite school database and lets the user narrow them
 * with a search box. The city id comes from the intent, and loadSchools fills the first list
 * before initViews builds the adapter from it. searchSchools queries again by keyword and hands
 * the rows to showSchools, which swaps both the schools field and the adapter.
 * SchoolItemClickListener reads the schools field by click position, so that field must always
 * hold exactly the rows on screen.
 */
package com.pelvano.activity.school;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.adapter.ProvinceAdapter;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.dto.School;
import com.pelvano.util.StringUtils;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;
import com.pelvano.util.ToastHelper;

public class Act_School extends BaseActivity {
	ListView listView;
	private int cityId;
	/**
	 * Rows currently on screen; the click listener indexes this list directly by position, so it
	 * is replaced together with the adapter.
	 */
	ArrayList<School> schools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school);
		MyApplication.getInstance().pushActivity(this);
		Intent intent = getIntent();
		// A missing extra gives 0, which then matches only schools stored with cityId 0.
		cityId = intent.getIntExtra("cityId", 0);
		// Must run before initViews, which builds the first adapter from this list.
		schools = loadSchools(cityId);
		initViews();
	}

	private void initViews() {
		titleBar = new TitleBar(activity);
		titleBar.showTitle().setLeftVisible(true)
				.setTitle("选择学校");
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
		ProvinceAdapter adapter = new ProvinceAdapter(this, schools);
		listView.setAdapter(adapter);
		ClearEditText searchView = (ClearEditText) findViewById(R.id.searchView);
		SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
		searchView.addTextChangedListener(searchWatcher);
	}

	/**
	 * Returns the city's schools in cursor order followed by one 其他 entry with id 0, so a city
	 * with no rows still offers one choice; a null cursor or any exception returns null instead.
	 */
	private ArrayList<School> loadSchools(int cityId) {
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(
					SchoolDatabaseHelper.DB_DIR_PATH
							+ "/school_db.db", null);
			final String sql = String.format(
					"SELECT id, name FROM v1school WHERE cityId = %s", cityId);
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor != null) {
				int countRow = cursor.getCount();
				ArrayList<School> schools = new ArrayList<School>(countRow);
				if (cursor.moveToFirst()) {
					do {
						String name = cursor.getString(cursor
								.getColumnIndex("name"));
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						School school = new School();
						school.setId(id);
						school.setName(name);
						// Uses the field rather than the parameter; onCreate set both to the same
						// value before calling.
						school.setCityId(this.cityId);
						schools.add(school);
					} while (cursor.moveToNext());
				}
				cursor.close();
				database.close();
				School other = new School();
				other.setId(0);
				other.setName("其他");
				other.setCityId(this.cityId);
				schools.add(other);
				return schools;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return null;
	}

	void searchSchools(String keyWord) {
		try {
			SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(
					SchoolDatabaseHelper.DB_DIR_PATH
							+ "/school_db.db", null);
			// The keyword is bound as a parameter and wrapped in % on both sides, so it matches
			// anywhere in name or namepy; an empty keyword matches every school of the city.
			Cursor cursor =database.rawQuery("SELECT id,name FROM v1school WHERE cityId = ? and (name like ? or namepy like ?) ", 
					new String[] {""+cityId, "%" + keyWord + "%","%" + keyWord + "%"});
			if(cursor != null ){
				int countRow = cursor.getCount();
				ArrayList<School> schools = new ArrayList<School>(countRow);
				if (cursor.moveToFirst()) {
					do {
						String name = cursor.getString(cursor
								.getColumnIndex("name"));
						int id = cursor.getInt(cursor.getColumnIndex("id"));

						School school = new School();
						school.setId(id);
						school.setName(name);
						school.setCityId(cityId);
						schools.add(school);
					} while (cursor.moveToNext());
				}
				cursor.close();
				database.close();
				// Unlike loadSchools, search results get no trailing 其他 entry, so that choice only
				// appears on the unfiltered list.
				showSchools(schools);
			}else{
				// 搜索结果为空
				showSchools((ArrayList<School>) null);
			}
		} catch (Exception e) {
			// A failed query shows the result as empty rather than keeping the previous rows.
			e.printStackTrace();
			// 搜索结果为空
			showSchools((ArrayList<School>) null);
		}
	}

	/**
	 * 显示学校列表
	 * 
	 * @param schools
	 */
	private void showSchools(ArrayList<School> schools) {
		// Stored before the adapter is swapped so a click always indexes the list now on screen;
		// null is stored as given.
		this.schools = schools;
		ProvinceAdapter adapter = new ProvinceAdapter(getApplicationContext(),
				schools);
		listView.setAdapter(adapter);
	}

}
