/*
 * Reads and rewrites the v1corpsize id-to-name table in the dictionary SQLite file, whose path
 * comes from the static fields of DictDatabase, and keeps CorpSizeNameCache in step with the rows
 * written. Each method opens its own connection and closes it in a finally block.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.CorpSizeNameCache;
import com.pelvano.dto.DictItem;

import java.util.List;

/**
 * 公司规模表操作类
 * 
 */
public class CorpSizeDb {

	/**
	 * 获取公司规模名称
	 * @param corpId
	 */
	public static String getCorpName(int corpId) {
		// Stays empty when no row matches, so an unknown id gives "" while any exception gives
		// null.
		String WorkExp = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			// The int id is formatted into the SQL text, e.g. corpId 3 gives WHERE id = 3.
			String sql = String.format(
					"SELECT name FROM v1corpsize WHERE id = %s", corpId);
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst())
				WorkExp = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return WorkExp;
	}

	/**
	 * 全部清除数据然后再添加数据
	 * 
	 * @param DictItem
	 */
	public static boolean replaceAll(List<DictItem> DictItem) {
		boolean result = true;
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(	DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			String delSql = "delete from v1corpsize";
			db.execSQL(delSql);

			CorpSizeNameCache.clear();

			String insertSql = String.format("insert into  v1corpsize"
					+ "( id , name ) values (? , ?);");

			SQLiteStatement insertStatement = db.compileStatement(insertSql);
			
			for (int i = 0; i < DictItem.size(); i++) {
				int id = DictItem.get(i).getId();
				String name = DictItem.get(i).getName();
				
				insertStatement.bindLong( 1,id);
				insertStatement.bindString( 2,name);
				
				long rowId = insertStatement.executeInsert();
				// A negative row id ends the method with false; finally still closes the database,
				// and the rows deleted above are not put back, so table and cache keep only the
				// items inserted before this one.
				if (rowId < 0)
					return false;
				
				CorpSizeNameCache.put(id, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
