/*
 * Looks up and replaces company property names in the v1corpproperty table of the dictionary
 * database at DictDatabase.dbDirPath/dbFileName. Every call opens a fresh connection and closes it
 * in finally. The save path clears and refills CorpPropertyNameCache in the same loop that inserts
 * rows, so both come from one list.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.CorpPropertyNameCache;
import com.pelvano.dto.DictItem;

import java.util.List;

public class CorpPropertyDao {
	private static CorpPropertyDao instance = null;
	
	/**
	 * Creates the single shared instance on first use; the context is not read.
	 */
	public static CorpPropertyDao getInstance(Context context) {
		if (instance == null) {
			instance = new CorpPropertyDao();
		}
		return instance;
	}

	/**
	 * 通过ID获取公司属性名称
	 * @param id
	 * @return 属性名称
	 */
	public String getCorpPropertyName(int id) {
		SQLiteDatabase database = null;
		String corpPropertyName = "";
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
									+ DictDatabase.dbFileName, null);
			String query = String.format("SELECT name FROM v1corpproperty WHERE id = %s", id);
			Cursor cursor = database.rawQuery(query, null);
			// The first row's name is used. A missing id returns "", and a query error returns
			// null.
			if (cursor != null && cursor.moveToFirst()) {
				corpPropertyName = cursor.getString(0);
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
		return corpPropertyName;
	}
	
	/**
	 * 插入公司属性列表到数据库
	 * @param list
	 * @return boolean
	 */
	public boolean saveCorpProperties(List<DictItem> list) {
		SQLiteDatabase mDatabase=null;
		try {
			mDatabase = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
					+ DictDatabase.dbFileName, null);
			// The table is emptied first, so the given list becomes its full content. An empty
			// list leaves both the table and the cache empty.
			mDatabase.execSQL("delete from v1corpproperty");
			CorpPropertyNameCache.clear();
			SQLiteStatement insertCorpStatement=mDatabase.compileStatement(String.format(
					"insert into  v1corpproperty( id , name ) values (? , ?);"));
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i).getId();
				String name = list.get(i).getName();
				insertCorpStatement.bindLong(1, id);
				insertCorpStatement.bindString(2, name);
				// A negative row id means the insert failed. The method returns false with the
				// earlier rows and cache entries kept.
				if (insertCorpStatement.executeInsert() < 0) {
					return false;
				}
				CorpPropertyNameCache.put(id, name);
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
