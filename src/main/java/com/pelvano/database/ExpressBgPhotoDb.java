/*
 * Gives lookup by id, full listing, row count and full replacement for the v2expressbgphoto
 * id-to-name table in the dictionary SQLite file whose path is held by DictDatabase. replaceAll
 * empties the table and IdNameBiCache, then inserts the given items one by one and puts each into
 * the cache after its insert succeeds. Every method opens a fresh connection and closes it in
 * finally.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.IdNameBiCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.List;

/**
 * v2expressbgphoto 表操作类
 * 
 */
public class ExpressBgPhotoDb {

	/**
	 * 获取名称
	 * @param bgPhoto
	 */
	public static String getName2(int bgPhoto) {
		// Returns "" when the id has no row and null when the query throws; e.g. bgPhoto 5 is
		// formatted into WHERE id = 5.
		String nature = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			String sql = String.format("SELECT name FROM v2expressbgphoto WHERE id = %s",
					bgPhoto);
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
	 */
	public static List<DictItem> getAll() {
		List<DictItem> workNaturelist = new ArrayList<DictItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			cursor = db.rawQuery("SELECT id,name FROM v2expressbgphoto ", null);
			// The cursor starts before the first row, so an empty table leaves the list empty; on
			// an error the list keeps the items read so far.
			while (cursor.moveToNext()) {
				DictItem info = new DictItem();
				info.setId(cursor.getInt(0));
				info.setName(cursor.getString(1));
				workNaturelist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return workNaturelist;
	}

	
	/**
	 * 获取表的条数
	 */
	public static int count2() {
		// Stays 0 when the query fails, so 0 can mean an empty table or an error.
		int count = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			String sql = "SELECT count(*) FROM v2expressbgphoto";
			cursor = db.rawQuery(sql, null);
			if (cursor != null  && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return count;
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
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"+ DictDatabase.dbFileName, null);
			String delSql = "DELETE FROM v2expressbgphoto";
			db.execSQL(delSql);
			IdNameBiCache.clear();
			String insertSql = String.format("INSERT INTO v2expressbgphoto"
					+ "( id , name ) VALUES (? , ? );");
            SQLiteStatement statement = db.compileStatement(insertSql);
			for (int i = 0; i < wNatureList.size(); i++) {
				int id = wNatureList.get(i).getId();
				String name = wNatureList.get(i).getName();
				statement.bindLong( 1,id);
				statement.bindString(  2,name );
				long rowId = statement.executeInsert();
				// Returning here still runs finally, closing the database; the deleted rows are
				// not restored, so table and cache keep only the items inserted before this one.
				if (rowId < 0)
					return false;
				IdNameBiCache.put(id, name);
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
