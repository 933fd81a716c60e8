/*
 * Offers the same accessors as the job-type table, here for v1jobtypelogo, whose rows pair an id
 * with a name: lookups in both directions, a full read, a count and a full replace. Each call
 * opens its own connection to the dictionary database file and closes it before returning.
 * Replacing the rows also rebuilds JobTypeLogoBiCache from the same list, emptying it along with
 * the table and adding each pair once its insert succeeds.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.JobTypeLogoBiCache;
import com.pelvano.dto.DictItem;
import com.pelvano.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class JobTypeLogoDao {
	
	/**
	 * Yields the stored name, "" when the id has no row, or null if an exception is caught; the
	 * finally block still runs after that return and closes both handles.
	 */
	public static String getJobTypeLogoName(int id){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String s = "";
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			// The int id is formatted straight into the SQL, e.g. 12 gives WHERE id = 12; only a
			// number can reach this text.
			cursor = db.rawQuery(String.format("SELECT name FROM v1jobtypelogo WHERE id = %s",id), null);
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
	 * Reverse lookup that returns the first matching id for name, or -1 when none matches or the
	 * query throws. The name is passed as a bound argument.
	 */
	public static int getJobTypeLogoIdByName(String name){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int id = -1;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			String sql = "SELECT id FROM v1jobtypelogo WHERE name = ?";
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
	 * Builds a new DictItem for each row from column 0 (id) and column 1 (name); a failure partway
	 * through returns the items collected so far instead of throwing.
	 */
	public static List<DictItem> getAllJobTypeLogos(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DictItem> list = new ArrayList<DictItem>();
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery("SELECT id,name FROM v1jobtypelogo ", null);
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
	 * Returns 0 both for an empty table and when the count query fails.
	 */
	public static int countJobTypeLogos(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			cursor = db.rawQuery("SELECT count(*) FROM v1jobtypelogo", null);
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
	 * Returns true only after every item is inserted; an empty list clears the table and the cache
	 * and still returns true.
	 */
	public static boolean replaceAllJobTypeLogos(List<DictItem> list){
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath+"/"+DictDatabase.dbFileName, null);
			db.execSQL("DELETE FROM v1jobtypelogo");
			JobTypeLogoBiCache.clear();
			SQLiteStatement statement = db
					.compileStatement(String
							.format("INSERT INTO v1jobtypelogo( id , name ) VALUES (? , ? );"));
			for(int i = 0;i < list.size();i++){
				int id = list.get(i).getId();
				String name = list.get(i).getName();
				statement.bindLong(1, id);
				statement.bindString(2, name);
				// A -1 from executeInsert ends the replace with false, and the remaining items are
				// never written.
				if (statement.executeInsert() < 0)
					return false;
				JobTypeLogoBiCache.put(id, name);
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
