/*
 * Reads and rewrites the v1sharetitle table, a set of id and name rows kept in the same dictionary
 * SQLite file as the other dictionary tables. Every static method opens a connection of its own
 * and closes it in finally. Loading gathers all rows into DictItems, the lookup fetches one name
 * by id, and saving empties the table and ShareTitleBiCache, then inserts each item and mirrors it
 * into that cache.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.ShareTitleBiCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.List;

/**
 *	分享文案类型数据库工具类
 *
 */
public class ShareTitleDb {

	
	/**
	 * 加载分享文案
	 */
	public static List<DictItem> loadShareTitles() {
		//数据库连接对象
		SQLiteDatabase db = null;
		Cursor c = null;
		String sql = null;
		//分享文案列表对象
		List<DictItem> shareTitles = new ArrayList<DictItem>();
		
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
			sql = "SELECT id,name FROM v1sharetitle ";
			c = db.rawQuery(sql, null);
			
			// Columns are read by position, so index 0 is id and index 1 is name, matching the
			// SELECT order above.
			while (c.moveToNext()) {
				DictItem shareTitle = new DictItem();
				shareTitle.setId(c.getInt(0));
				shareTitle.setName(c.getString(1));
				shareTitles.add(shareTitle);
			}
		} catch (Exception e) {
			// The error is only printed; the method still returns whatever titles were collected
			// before it, possibly none.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		
		return shareTitles;
	}
	
	
	/**
	 * 根据id查询字典对应的name
	 * @param id
	 * @return 出错时返回null
	 */
	public static String getShareTitleName(int id) {
		//数据库连接对象
		SQLiteDatabase db = null;
		String sql = null;
        Cursor c = null;
        // Kept as an empty string when no row has this id, which callers can tell apart from the
        // null returned on error.
        String name = "";
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            sql = String.format("SELECT name FROM v1sharetitle WHERE id = %s",
            		id);
            c = db.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning inside catch does not skip finally, so resources are released on this path
            // too.
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return name;
	}
	
	
	/**
	 * 保存分享文案
	 * @param typesList
	 * @return 是否全部保存成功
	 */
	public static boolean saveShareTitles(List<DictItem> typesList) {
		//数据库连接对象
		SQLiteDatabase db = null;
		String sql = null;
		SQLiteStatement statement = null;
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            // The cache is cleared only after this delete succeeds; if the delete throws, the old
            // cache contents stay.
            db.execSQL("delete from v1sharetitle");
            //清空内存中字典缓存
            ShareTitleBiCache.clear();
            // 表名：v1sharetitle, 字段：id，name
            sql = String.format("insert into  v1sharetitle(" +
                    " id , name ) values (? , ?);");
            statement = db.compileStatement(sql);
            for (int i = 0; i < typesList.size(); i++) {
            	int    id         = typesList.get(i).getId();
                String name       = typesList.get(i).getName();
                statement.bindLong(1, id);
                // A null title makes bindString throw, and the catch then returns false.
                statement.bindString(2, name);
                if (statement.executeInsert() < 0) {
                    return false;
                } 
               
                // Added to the cache only after its insert succeeds, so the cache holds exactly
                // the rows this call has written.
                ShareTitleBiCache.put(id, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                // Catching close errors keeps a failure here from overriding the result returned
                // above.
                try {
					db.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
            }
        }
        return true;
	}
}
