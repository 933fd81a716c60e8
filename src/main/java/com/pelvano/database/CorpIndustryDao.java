/*
 * Looks up and replaces company industry names in the v1corpindustry table of the dictionary
 * database at DictDatabase.dbDirPath/dbFileName. Each method opens its own connection and closes
 * it before returning. Saving also rebuilds CorpIndustryNameCache alongside the rows, so the table
 * and the cache are filled from the same list.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.CorpIndustryNameCache;
import com.pelvano.dto.DictItem;

import java.util.List;

public class CorpIndustryDao {
	private static CorpIndustryDao instance = null;
	
	/**
	 * Lazily creates one shared instance; the context argument is not used.
	 */
	public static CorpIndustryDao getInstance(Context context) {
		if (instance == null) {
			instance = new CorpIndustryDao();
		}
		return instance;
	}

	/**
	 * 通过ID获取公司行业名称
	 * @param id
	 * @return 行业名称
	 */
	public String getCorpIndustryName(int id) {
		SQLiteDatabase database = null;
		String corpIndustryName = "";
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
									+ DictDatabase.dbFileName, null);
			String query = String.format("SELECT name FROM v1corpindustry WHERE id = %s", id);
			Cursor cursor = database.rawQuery(query, null);
			// Only the first row counts. No row gives "", and an exception gives null.
			if (cursor != null && cursor.moveToFirst()) {
				corpIndustryName = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return corpIndustryName;
	}
	
	/**
	 * 插入公司行业列表到数据库
	 * @param list
	 * @return boolean
	 */
	public boolean saveCorpIndustries(List<DictItem> list) {
		SQLiteDatabase mDatabase=null;
		try {
			mDatabase = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
					+ DictDatabase.dbFileName, null);
			// Old rows are removed before the cache is cleared and the new list is inserted, so
			// after a full save the table and cache hold exactly the given items.
			mDatabase.execSQL("delete from v1corpindustry");
			CorpIndustryNameCache.clear();
			SQLiteStatement DictItemTypeStatement=mDatabase.compileStatement(String.format(
					"insert into  v1corpindustry( id , name ) values (? , ?);"));
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i).getId();
				String name = list.get(i).getName();
				DictItemTypeStatement.bindLong(1, id);
				DictItemTypeStatement.bindString(2, name);
				// A negative row id marks a failed insert. Stopping here keeps the rows and cache
				// entries written so far and returns false.
				if (DictItemTypeStatement.executeInsert() < 0) {
					return false;
				}
				CorpIndustryNameCache.put(id, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (mDatabase != null) {
				try {
					mDatabase.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return true;
	}
}
