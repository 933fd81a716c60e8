/*
 * Reads and rewrites the v1city table in the city database file at CityDbLoader.DB_DIR/FILE_NAME.
 * Every method is static, opens its own connection and closes it in a finally block, so no
 * connection is held between calls. The path is read at call time, so it follows any change a
 * CityDbLoader constructor makes to DB_DIR. getChildCities also refills the shared cityIds list
 * that getCityIds hands out. saveCities replaces the table contents and rebuilds IdNameCache in
 * the same loop.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.IdNameCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.List;

public class CityDao  {
	/**
	 * Lazily created by getInstance; none of the static methods read it.
	 */
	private static CityDao instance = null;
	/**
	 * 缓存子城市ID
	 */
	static ArrayList<Integer> cityIds = new ArrayList<Integer>();

	/**
	 * The context is ignored, and the returned instance adds nothing, since every query method is
	 * static.
	 */
	public static CityDao getInstance(Context context) {
		if (instance == null) {
			instance = new CityDao();
		}
		return instance;
	}

	/**
	 * 通过ID获取城市名称
	 * @param id
	 * @return cityName
	 */
	public static String getCityName(int id) {
		SQLiteDatabase database = null;
		String cityName = "";
		try {
			database = SQLiteDatabase.openOrCreateDatabase(CityDbLoader.DB_DIR + "/"
					+ CityDbLoader.FILE_NAME, null);
			String mSql = String.format(
					"SELECT * FROM v1city WHERE id = %s", id);
			Cursor mCursor = database.rawQuery(mSql, null);
			// Column 2 of SELECT * is read as the name. An id with no row leaves the result as "",
			// while any exception returns null instead.
			if (mCursor != null && mCursor.moveToFirst()) {
				cityName = mCursor.getString(2);
			}
			if (mCursor != null) {
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return cityName;
	}
	
	/**
	 * 通过名称获取城市Id
	 * @param name
	 * @return cityId
	 */
	public static int getCityIdByName(String name) {
		int id=0;
		SQLiteDatabase database=null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(CityDbLoader.DB_DIR + "/"
					+ CityDbLoader.FILE_NAME, null);
			String mSql = "SELECT id FROM v1city WHERE name = ?";
			Cursor mCursor = database.rawQuery(mSql, new String[] { name });
			// Returns the first matching id. A missing name and a failed query both give 0.
			if (mCursor != null && mCursor.moveToFirst()) {
				id =  mCursor.getInt(0);
			}
			if (mCursor != null) {
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return id;
	}

	/**
	 * 通过父城市ID获取城市列表
	 * @param parentId
	 * @return List<DictItem>
	 */
	public static List<DictItem> getChildCities(int parentId) {
		List<DictItem> cities = new ArrayList<DictItem>();
		SQLiteDatabase database = null;
		ArrayList<String> cityNames = new ArrayList<String>();
		try {
			database = SQLiteDatabase.openOrCreateDatabase(CityDbLoader.DB_DIR + "/"
					+ CityDbLoader.FILE_NAME, null);
			String mSql = String.format(
					"SELECT * FROM v1city WHERE parentId = %s", parentId);
			Cursor mCursor = database.rawQuery(mSql, null);
			// The list is cleared only after the query has run, so a failure while opening the
			// database leaves the ids from the previous call in place. Past this point cityIds
			// holds exactly this call's ids, in cursor order.
			cityIds.clear();
			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					// Column 0 is the id and column 2 the name, the same positions getCityName
					// reads.
					cityNames.add(mCursor.getString(2));
					cityIds.add(mCursor.getInt(0));
					DictItem item = new DictItem();
					item.setId(mCursor.getInt(0));
					item.setName(mCursor.getString(2));
					cities.add(item);
				}
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Gives null on failure, while a parent with no children gives an empty list.
			return null;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return cities;
	}

	/**
	 * Hands out the live static list rather than a copy, so its contents change on the next
	 * getChildCities call.
	 */
	public static ArrayList<Integer> getCityIds() {
		return cityIds;
	}

	/**
	 * 插入城市列表到数据库
	 * @param cities
	 * @return boolean
	 */
	public static boolean saveCities(List<DictItem> cities) {
		SQLiteDatabase database=null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(CityDbLoader.DB_DIR + "/"
					+ CityDbLoader.FILE_NAME, null);
			// All existing rows are removed first, and IdNameCache.clear() follows, so the saved
			// list becomes the whole new content. For example, saving three items leaves exactly
			// those three rows.
			database.execSQL("delete from v1city");
			IdNameCache.clear();
			SQLiteStatement insertStatement=database.compileStatement(String.format(
					"insert into  v1city( id , name ) values (? , ?);"));
			for (int i = 0; i < cities.size(); i++) {
				int id = cities.get(i).getId();
				String name = cities.get(i).getName();
				insertStatement.bindLong(1, id);
				insertStatement.bindString(2, name);
				// executeInsert reports failure as a negative row id. Returning here keeps only
				// the rows inserted before it, along with their cache entries.
				if (insertStatement.executeInsert() < 0) {
					return false;
				}
				IdNameCache.put(id, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (database != null) {
				try {
					database.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return true;
	}
}
