/*
 * Reads and rewrites the v1jobsettletype table of id and name pairs in the shared dictionary
 * SQLite file at DictDatabase.dbDirPath plus dbFileName. Each static method opens its own
 * connection and closes it in finally, so no handle is shared between calls. Loading returns the
 * rows as DictItems, lookup returns one name by id, and saving replaces the whole table while
 * refilling SettleTypeNameCache with the same id and name pairs it inserts.
 */
package com.pelvano.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.SettleTypeNameCache;
import com.pelvano.dto.DictItem;

import java.util.ArrayList;
import java.util.List;

/**
 *	任务结算方式类型数据库工具类
 */
public class JobSettleTypeDb {

	
	/**
	 * 加载任务结算方式类型
	 */
	public static List<DictItem> loadJobSettleTypes() {
		//数据库连接对象
		SQLiteDatabase db = null;
		Cursor c = null;
		String sql = null;
		//结算方式列表对象
		List<DictItem> jobSettleTypes = new ArrayList<DictItem>();
		
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
			sql = "SELECT id,name FROM v1jobsettletype ";
			c = db.rawQuery(sql, null);
			
			// rawQuery returns a cursor positioned before the first row, so this loop visits each
			// row once, and an empty table leaves the list empty.
			while (c.moveToNext()) {
				DictItem jobSettleType = new DictItem();
				jobSettleType.setId(c.getInt(0));
				jobSettleType.setName(c.getString(1));
				jobSettleTypes.add(jobSettleType);
			}
		} catch (Exception e) {
			// After a failure the rows read so far are still returned, so callers get a partial or
			// empty list, never null.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		
		return jobSettleTypes;
	}
	
	
	/**
	 * 根据id查询字典对应的name
	 * @param id
	 * @return 出错时返回null
	 */
	public static String getJobSettleTypeName(int id) {
		//数据库连接对象
		SQLiteDatabase db = null;
		String sql = null;
        Cursor c = null;
        // An id with no matching row therefore returns an empty string; only an exception gives
        // null.
        String name = "";
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            sql = String.format("SELECT name FROM v1jobsettletype WHERE id = %s",
            		id);
            c = db.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs after this return and closes the cursor and connection.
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
	 * 保存任务结算方式类型
	 * @param typesList
	 * @return 是否全部保存成功
	 */
	public static boolean saveJobSettleTypes(List<DictItem> typesList) {
		//数据库连接对象
		SQLiteDatabase db = null;
		String sql = null;
		SQLiteStatement statement = null;
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            // All rows are removed before any insert, so if a later insert fails the table holds
            // only the items written before that point.
            db.execSQL("delete from v1jobsettletype");
            //清空内存中字典缓存
            SettleTypeNameCache.clear();
            // 表名：v1jobsettletype, 字段：id，name
            sql = String.format("insert into  v1jobsettletype(" +
                    " id , name ) values (? , ?);");
            statement = db.compileStatement(sql);
            for (int i = 0; i < typesList.size(); i++) {
            	int    id         = typesList.get(i).getId();
                String name       = typesList.get(i).getName();
                statement.bindLong(1, id);
                // A null name makes bindString throw IllegalArgumentException, which the catch
                // below turns into a false result.
                statement.bindString(2, name);
                // executeInsert yields -1 when the row is not written; returning here keeps the
                // rows and cache entries already added.
                if (statement.executeInsert() < 0) {
                    return false;
                } 
               
                SettleTypeNameCache.put(id, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                // The close is wrapped so that a failure here cannot replace the boolean already
                // chosen by the try or catch.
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
