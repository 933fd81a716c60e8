/*
 * Handles the v2expressjobregistatus id-to-name table in the dictionary SQLite file whose path is
 * held by DictDatabase: name lookup by id, reading all rows as a list or as an id-to-name map, and
 * replacing all rows. The lookup and replace methods are static, while the list and map readers
 * need an instance built with a context. replaceAll keeps DictItemCache matching the rows it
 * inserts. Each method opens its own connection and closes the database before returning.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.DictItemCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * v2expressjobregistatus 表操作类
 * 
 */
public class ExpressJobRegiStatusDb{

	private Context context;

	public ExpressJobRegiStatusDb(Context context) {
		this.context = context;
	}

	/**
	 * 获取名称
	 * 
	 * @param workNature
	 */
	public static String getName3(int workNature) {
		// Gives "" for an id with no row and null if the query throws.
		String nature = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName,
					null);
			String sql = String.format(
					"SELECT name FROM v2expressjobregistatus WHERE id = %s",
					workNature);
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst())
				nature = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return nature;
	}

	/**
	 * 获取所有数据
	 * 
	 */
	public ArrayList<DictItem> getAll() {
		// Stays null only if rawQuery returns null; an empty table gives an empty list and any
		// exception gives null.
		ArrayList<DictItem> provinces = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName,
					null);
			cursor = db.rawQuery(
					"SELECT id, name FROM v2expressjobregistatus ", null);
			if (cursor != null) {
				provinces = new ArrayList<DictItem>();
				if (cursor != null && cursor.moveToFirst()) {
					int i = 0;
					do {
						if (cursor.getCount() >= i) {
							int id = cursor.getInt(0);
							String name = cursor.getString(1);
							DictItem dItem = new DictItem();
							dItem.setId(id);
							dItem.setName(name);
							provinces.add(dItem);
						}
						i++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (db != null)
				db.close();
		}
		return provinces;
	}

	/**
	 * 获取名称Map
	 * 
	 */
	public HashMap<Integer, String> getNameMap() {
		HashMap<Integer, String> provinces = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName,
					null);
			cursor = db.rawQuery(
					"SELECT id, name FROM v2expressjobregistatus ", null);
			if (cursor != null) {
				provinces = new HashMap<Integer, String>();
				if (cursor != null && cursor.moveToFirst()) {
					int i = 0;
					do {
						if (cursor.getCount() >= i) {
							int id = cursor.getInt(0);
							String name = cursor.getString(1);
							// A repeated id keeps the name from the last row read, since put
							// overwrites the earlier entry.
							provinces.put(id, name);
						}
						i++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (db != null)
				db.close();
		}
		return provinces;
	}

	/**
	 * 全部清除数据然后再添加数据
	 * 
	 * @param wNatureList
	 */
	public static boolean replaceAll(List<DictItem> wNatureList) {
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName,
					null);
			String delSql = "DELETE from v2expressjobregistatus";
			db.execSQL(delSql);
			// Cleared after the delete and before any insert, then refilled with one put per
			// successful insert.
			DictItemCache.clear();
			String insertSql = String.format("INSERT INTO v2expressjobregistatus"
					+ "( id, name ) VALUES (? , ?);");
			SQLiteStatement statement = db.compileStatement(insertSql);
			// An empty list leaves both table and cache empty and returns true.
			for (int i = 0; i < wNatureList.size(); i++) {
				int id = wNatureList.get(i).getId();
				String name = wNatureList.get(i).getName();
				statement.bindLong(1, id);
				statement.bindString(2, name);
				long rowId = statement.executeInsert();
				// Returning false here still closes the database in finally; the earlier delete is
				// not undone, so the table and DictItemCache hold only the items inserted before
				// the failing one.
				if (rowId < 0)
					return false;
				DictItemCache.put(id, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null)
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return result;
	}

}
