/*
 * Serves job screening conditions from the v1jobscreencondition table of the dictionary database
 * at DictDatabase.dbDirPath/dbFileName: a full list, a name by id, and a replace-all save. Every
 * method is static and opens and closes its own connection. The save clears and refills
 * IdNameCache with the same calls CityDao.saveCities makes on it.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.IdNameCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.List;

public class JobScreenConditionDao  {

	/**
	 * 读取全部筛选条件
	 */
	public static List<DictItem> loadJobScreenConditions() {
		// Rows are gathered in cursor order as id and name items.
		List<DictItem> jobSettleTypes = new ArrayList<DictItem>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		String query = null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
							+ DictDatabase.dbFileName, null);
			query = "SELECT id,name FROM v1jobscreencondition ";
			cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				DictItem item = new DictItem();
				item.setId(cursor.getInt(0));
				item.setName(cursor.getString(1));
				jobSettleTypes.add(item);
			}
		} catch (Exception e) {
			// Errors are only printed, so the caller gets whatever rows were read before the
			// failure. That may be an empty list, but never null.
			e.printStackTrace();
		} finally {
			// Closing the cursor in finally covers the error path too, and it happens before the
			// connection is closed.
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return jobSettleTypes;
	}

	/**
	 * 通过ID获取筛选条件名称
	 * @param id
	 * @return 筛选条件名称
	 */
	public static String getJobScreenConditionName(int id) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		String jobSettleTypeName = "";
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
									+ DictDatabase.dbFileName, null);
			String query = String.format(
					"SELECT name FROM v1jobscreencondition WHERE id = %s", id);
			cursor = database.rawQuery(query, null);
			// A missing id yields "", and an exception yields null.
			if (cursor != null && cursor.moveToFirst()) {
				jobSettleTypeName = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return jobSettleTypeName;
	}
	
	/**
	 * 插入筛选条件列表到数据库
	 * @param jobSettleTypes
	 * @return boolean
	 */
	public static boolean saveJobScreenConditions(List<DictItem> jobSettleTypes) {
		SQLiteDatabase mDatabase=null;
		try {
			mDatabase = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/"
					+ DictDatabase.dbFileName, null);
			// All rows are deleted before inserting, so the given list becomes the full content of
			// the table.
			mDatabase.execSQL("delete from v1jobscreencondition");
			IdNameCache.clear();
			SQLiteStatement insertConditionStatement=mDatabase.compileStatement(String.format(
					"insert into  v1jobscreencondition( id , name ) values (? , ?);"));
			for (int i = 0; i < jobSettleTypes.size(); i++) {
				int id = jobSettleTypes.get(i).getId();
				String name = jobSettleTypes.get(i).getName();
				insertConditionStatement.bindLong(1, id);
				insertConditionStatement.bindString(2, name);
				// A negative row id stops the save with false, leaving the rows and cache entries
				// written so far.
				if (insertConditionStatement.executeInsert() < 0) {
					return false;
				}
				IdNameCache.put(id, name);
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
