/*
 * Gives read and write access to the v1jobtype id-to-name table: lookup by id, lookup by name, the
 * full list, a row count and a full replace. Every method opens the dictionary database file, runs
 * its query and closes the cursor and database in a finally block, so no connection is held
 * between calls. The replace keeps JobTypeNameCache in step with the table by clearing it with the
 * delete and adding each row as it is inserted.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.JobTypeNameCache;
import com.pelvano.dto.DictItem;
import com.pelvano.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class JobTypeDao {
	
	/**
	 * An empty string means no matching row; null means opening or querying threw.
	 */
	public static String getJobTypeName(int id){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String s = "";
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery(String.format("SELECT name FROM v1jobtype WHERE id = %s",id), null);
			if(cursor != null && cursor.moveToFirst()){
				s = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return s;
	}
	
	/**
	 * The name is bound as a query argument, not formatted into the SQL, so quotes in it need no
	 * escaping. Returns -1 when no row matches or an exception is caught; when names repeat, the
	 * first row the cursor yields wins.
	 */
	public static int getJobTypeIdByName(String name){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int id = -1;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			String sql = "SELECT id FROM v1jobtype WHERE name = ?";
			Logger.e("yimi",sql);
			cursor = db.rawQuery(sql, new String[]{name});
			if(cursor != null && cursor.moveToFirst()){
				id = cursor.getInt(0);
				Logger.e("yimi",id+"");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return id;
	}
	
	/**
	 * Returns items in the order SQLite yields them. The list is empty, not null, when the table
	 * is empty or the query throws, and it may hold the items read before a failure.
	 */
	public static List<DictItem> getAllJobTypes(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DictItem> list = new ArrayList<DictItem>();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery("SELECT id,name FROM v1jobtype ", null);
			while(cursor.moveToNext()){
				DictItem item = new DictItem();
				item.setId(cursor.getInt(0));
				item.setName(cursor.getString(1));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return list;
	}
	
	/**
	 * count(*) yields one row, so the result is 0 only for an empty table or when an exception is
	 * caught.
	 */
	public static int countJobTypes(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery("SELECT count(*) FROM v1jobtype", null);
			if(cursor != null && cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
			if(db!=null)
				db.close();
		}
		return count;
	}
	
	/**
	 * Returns false on the first insert that gives -1 or on any exception; earlier deletes and
	 * inserts are not undone, and the cache keeps the entries added up to that point.
	 */
	public static boolean replaceAllJobTypes(List<DictItem> list){
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			db.execSQL("DELETE FROM v1jobtype");
			JobTypeNameCache.clear();
			SQLiteStatement statement = db
					.compileStatement(String
							.format("INSERT INTO v1jobtype( id , name  ) VALUES (? , ? );"));
			for(int i = 0;i < list.size();i++){
				int id = list.get(i).getId();
				String name = list.get(i).getName();
				statement.bindLong(1, id);
				statement.bindString(2, name);
				if (statement.executeInsert() < 0)
					return false;
				// Cached only after its row is written, so the cache never holds a name that the
				// table refused.
				JobTypeNameCache.put(id, name);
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
