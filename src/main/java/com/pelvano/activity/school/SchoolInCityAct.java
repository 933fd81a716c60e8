/*
 * Lists the schools of one city from the local school database and lets the list be narrowed by
 * keyword. onCreate resolves which city to use, loads its schools plus an extra "其他" entry, and
 * binds them to the list. The resolved id is kept in cityId so searchSchools queries the same
 * city. showSchools replaces both the schools field and the adapter with each search result.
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
import com.pelvano.adapter.SchoolAdapter;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.dto.School;
import com.pelvano.view.ClearEditText;

import java.util.ArrayList;

/**
 * 获取城市里学校列表
 */
public class SchoolInCityAct extends Activity {

	ListView listView;
	ArrayList<School> schools;
	/**
	 * Written only by loadSchools and read by searchSchools, so a search before loading would use
	 * 0.
	 */
	private int cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school);
		MyApplication.getInstance().addActivity(this);
		int provinceId = getIntent().getIntExtra("provinceId", 0);
		// This local shadows the field; loadSchools sets the field itself.
		int cityId = getIntent().getIntExtra("cityId", 0);
		schools = loadSchools(provinceId, cityId);
		initViews();
		listView.setAdapter(new SchoolAdapter(SchoolInCityAct.this, schools));

	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new SchoolBackClickListener(this));
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new SchoolItemClickListener(this));
		ClearEditText searchView = (ClearEditText) findViewById(R.id.searchView);
		searchView.addTextChangedListener(new SchoolSearchWatcher(this));
	}

	/**
	 * Picks the city in one of two ways. With a nonzero provinceId it takes the id from the first
	 * v1city row under that province and ignores the cityId argument. Otherwise it uses cityId as
	 * passed, so provinceId 0 with cityId 5 queries schools with cityId 5. Any exception returns
	 * null.
	 */
	private ArrayList<School> loadSchools(int provinceId, int cityId) {
		ArrayList<School> schools = null;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(SchoolDatabaseHelper.DB_DIR_PATH + "/"
					+ SchoolDatabaseHelper.DB_FILE_NAME, null);
			if (provinceId != 0) {
				String sqlForCityId = String.format(
						"SELECT id FROM v1city WHERE parentId = %s",
						provinceId);
				Cursor cursorForCityId = db.rawQuery(sqlForCityId, null);
				// When the province has no cities, the field keeps its earlier value.
				if (cursorForCityId != null && cursorForCityId.moveToFirst()) {
					this.cityId = cursorForCityId.getInt(0);
				}
				if (cursorForCityId != null) {
					cursorForCityId.close();
				}
			} else {
				this.cityId = cityId;
			}

			String sql = String.format(
					"SELECT id, name FROM v1school WHERE cityId = %s",
					this.cityId);
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				int size = cursor.getCount();
				schools = new ArrayList<School>(size);
				if (cursor.moveToFirst()) {
					do {
						String text = cursor.getString(cursor
								.getColumnIndex("name"));
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						School school = new School();
						school.setId(id);
						school.setName(text);
						school.setCityId(this.cityId);
						schools.add(school);
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();
				// Appended after the real rows with id 0, so a city with three schools yields four
				// entries and an empty city still yields one.
				School school = new School();
				school.setId(0);
				school.setName("其他");
				school.setCityId(this.cityId);
				schools.add(school);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return schools;
	}

	/**
	 * Matches the keyword as a substring of either name or namepy within the current city, passing
	 * the values as bound arguments. An empty keyword becomes "%%" and matches every school of the
	 * city, without the appended "其他" entry. On failure the list gets an adapter built on null.
	 */
	private void searchSchools(String keywords) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SchoolDatabaseHelper.DB_DIR_PATH
					+ "/" + SchoolDatabaseHelper.DB_FILE_NAME, null);
			Cursor c = db
					.rawQuery(
							"SELECT id,name FROM v1school WHERE cityId = ? and (name like ? or namepy like ?) ",
							new String[] { this.cityId + "",
									"%" + keywords + "%", "%" + keywords + "%" });
			if (c != null) {
				int size = c.getCount();
				ArrayList<School> schools = new ArrayList<School>(size);
				if (c.moveToFirst()) {
					do {
						String text = c.getString(c.getColumnIndex("name"));
						int id = c.getInt(c.getColumnIndex("id"));
						School school = new School();
						school.setId(id);
						school.setName(text);
						school.setCityId(this.cityId);
						schools.add(school);
					} while (c.moveToNext());
				}
				c.close();
				db.close();
				showSchools(schools);
			} else {
				showSchools(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showSchools(null);
		}

	}

	/**
	 * Uses the application context rather than the activity for the adapter.
	 */
	private void showSchools(ArrayList<School> schools) {
		this.schools = schools;
		SchoolAdapter adapter = new SchoolAdapter(
				this.getApplicationContext(), schools);
		listView.setAdapter(adapter);
	}


}
