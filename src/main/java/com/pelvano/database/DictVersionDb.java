/*
 * Reads and updates the v1dictversion table, which pairs each dictionary table name with a version
 * number, in the dictionary SQLite file at the path held by DictDatabase. getInstance lazily
 * creates one shared instance with double-checked locking. The read method is on that instance
 * while updateVersion is static, and each call opens and closes its own connection.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.dto.DictVersion;

import java.util.ArrayList;

/**
 * 字典表版本 操作类
 * 
 */
public class DictVersionDb {
	private static DictVersionDb instance = null;

	public static DictVersionDb getInstance(Context context) {
		if (instance == null) {
			synchronized (DictVersionDb.class) {
				if (instance == null) {
					instance = new DictVersionDb();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取当前表字典版本
	 * 
	 */
	public ArrayList<DictVersion> getDictVersions() {
		ArrayList<DictVersion> dictVersions = new ArrayList<DictVersion>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			  cursor = db.rawQuery("SELECT tableName , tableVer FROM v1dictversion ", null);
			if (cursor != null 
					&& cursor != null
					&& cursor.moveToFirst()) {
				int i = 0;
				do {
					if (cursor.getCount() >= i) {
						DictVersion version = new DictVersion();
						String tableName = cursor.getString(0);
						int tableVer = cursor.getInt(1);
						version.setTableName(tableName);
						version.setTableVer(tableVer);
						dictVersions.add(version);
					}
					i++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On any query error the versions gathered so far are returned, possibly none, rather
			// than null.
			return dictVersions;
		} finally {
			if(cursor != null)
			  cursor.close();
			if(db != null)
			  db.close();
		}
		return dictVersions;
	}

	/**
	 * 更新表字典版本
	 * 
	 * @param dictName
	 * @param dictVersion
	 */
	public static boolean updateVersion(String dictName, int dictVersion) {
		SQLiteDatabase db = null;
		boolean result = true;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			String sql = "update v1dictversion set tableVer = ? where tableName = ?";
			// Arguments bind in order: version to tableVer, then name to tableName. A name with no
			// row updates nothing and the method still returns true.
			db.execSQL(sql, new Object[] { dictVersion, dictName });
		} catch (Exception e) {
			result = false;
		}  finally{
			if(db != null)
			  db.close();
		}
		return result;
	}

}
