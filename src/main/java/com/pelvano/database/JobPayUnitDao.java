/*
 * Reads and rewrites the v1jobpayunit id-to-name table in the dictionary database file at
 * DictDatabase.dbDirPath/dbFileName, and each call opens and closes its own connection. The
 * replace empties the table and PayUnitNameCache together, then inserts each item and adds it to
 * the cache, so the cache holds each row as it is written.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.PayUnitNameCache;
import com.pelvano.dto.DictItem;

import java.util.List;

public class JobPayUnitDao {

	/**
	 * Returns the name for id, an empty string when no row matches, or null when opening or
	 * querying throws; the finally block still closes the cursor and the database after that
	 * return.
	 */
	public static String getJobPayUnitName(int id){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String s = "";
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			// %s formats the int id as decimal text, e.g. id 7 gives WHERE id = 7.
			cursor = db.rawQuery(String.format("SELECT name FROM v1jobpayunit WHERE id = %s",id), null);
			if(cursor != null && cursor.moveToFirst()){
				s = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cursor != null) cursor.close();
			if(db != null) db.close();
		}
		return s;
	}
	
	/**
	 * Returns false on the first failed insert or on any exception; rows already deleted or
	 * inserted stay as they are, because each statement commits on its own.
	 */
	public static boolean replaceAllJobPayUnits(List<DictItem> list){
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			db.execSQL("delete from v1jobpayunit");
			// Cleared right after the delete so no old name outlives a replace; an empty list
			// leaves both the table and the cache empty.
			PayUnitNameCache.clear();
			SQLiteStatement statement = db
					.compileStatement(String
							.format("insert into  v1jobpayunit( id , name ) values (? , ?);"));
			for(int i = 0;i < list.size();i++){
				int id = list.get(i).getId();
				String name = list.get(i).getName();
				// The compiled statement is reused, so each pass rebinds both parameters before
				// executeInsert, which returns -1 on failure.
				statement.bindLong(1, id);
				statement.bindString(2, name);
				if (statement.executeInsert() < 0)
					return false;
				PayUnitNameCache.put(id, name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if(db!=null)db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
}
