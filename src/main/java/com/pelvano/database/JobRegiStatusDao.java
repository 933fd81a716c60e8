/*
 * Reads and rewrites the v1jobregistatus id-to-name table in the dictionary database file, and
 * each method opens and closes its own connection. Lookups return one name, or every name joined
 * into one string. The replace deletes all rows, clears RemoteNameCache and inserts the given
 * items in list order.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.RemoteNameCache;
import com.pelvano.dto.DictItem;

import java.util.List;

public class JobRegiStatusDao {
	
	/**
	 * Returns the name for id, or an empty string both when no row matches and when an exception
	 * is caught, so callers cannot tell the two cases apart.
	 */
	public static String getJobRegiStatusName(int id){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String s = "";
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery(String.format("SELECT name FROM v1jobregistatus WHERE id = %s",id), null);
			if(cursor != null && cursor.moveToFirst()){
				s = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
			if(db != null) db.close();
		}
		return s;
	}
	
	/**
	 * Puts a comma after every name, e.g. rows A and B give "A,B,"; an empty table or a failure
	 * gives an empty string. The query has no ORDER BY, so the order is whatever SQLite returns.
	 */
	public static String getAllJobRegiStatusNames(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery(String.format("SELECT name FROM v1jobregistatus"), null);
			if(cursor != null){
				while(cursor.moveToNext()){
					sb.append(cursor.getString(0));
					sb.append(",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null) cursor.close();
			if(db != null) db.close();
		}
		return sb.toString();
	}
	
	/**
	 * Returns true only when every item inserts; the first failed insert or exception returns
	 * false and leaves the rows written so far in the table.
	 */
	public static boolean replaceAllJobRegiStatuses(List<DictItem> list){
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			db.execSQL("DELETE FROM v1jobregistatus");
			RemoteNameCache.clear();
			SQLiteStatement statement = db
					.compileStatement(String
							.format("INSERT INTO  v1jobregistatus( id , name ) VALUES (? , ?);"));
			for(int i = 0;i < list.size();i++){
				int id  = list.get(i).getId();
				String name = list.get(i).getName();
				statement.bindLong(1, id);
				statement.bindString(2, name);
				// executeInsert returns the new row id, or -1 when the insert fails.
				if (statement.executeInsert() < 0)
					return false;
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
