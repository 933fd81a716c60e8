/*
 * Reads and rewrites the v1stugrade table of grade ids and names in the shared dictionary SQLite
 * file. The instance methods read, giving one name by id, every row as a StuGrade list, or every
 * row as an id-to-name map; the static saveGrades replaces the table and refills StuGradeCache.
 * Each method opens its own connection and closes it before returning. The two bulk loaders return
 * null on error rather than partial data, and an empty collection when the table has no rows.
 */
package com.pelvano.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelvano.dictcache.StuGradeCache;
import com.pelvano.dto.DictItem;
import com.pelvano.dto.StuGrade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生年级数据库工具类
 *
 */
public class StuGradeDb {

	private Context context;

	public StuGradeDb(Context context) {
		this.context = context;
	}

	/**
	 * 根据id查询年级名称
	 * @param id
	 * @return 出错时返回null
	 */
	public String getGradeName(int id) {
		String sql;
		SQLiteDatabase db = null;
        // Returned unchanged when no row has this id, so a missing grade gives an empty string and
        // only an error gives null.
        String name = "";
        Cursor c = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            sql = String.format("SELECT name FROM v1stugrade WHERE id = %s",
                    id);
            c = db.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // finally still runs after this return, closing the cursor and the connection.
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
	 * 获取所有年级数据
	 * @return 出错时返回null
	 */
	public ArrayList<StuGrade> loadGrades() {
        SQLiteDatabase db = null;
        String sql = null;
        Cursor c = null;
        int r = 0;
        // Left null until the cursor is obtained, so the error path and a null cursor both end
        // with a null result.
        ArrayList<StuGrade> GradeList = null;  
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            sql = "SELECT id , name FROM v1stugrade ";
            c = db.rawQuery(sql, null);
            if (c != null) {      
            	GradeList = new ArrayList<StuGrade>();
                // moveToFirst returns false on an empty table, which skips the loop and returns
                // the empty list created above.
                if (c != null && c.moveToFirst()) {
                    do {
                        // r equals the index of the current row, which is always below getCount(),
                        // so every row is added; with 3 rows the checks are 3>=0, 3>=1 and 3>=2.
                        if (c.getCount() >= r) {
                            int gradeId = c.getInt(0);
                            String gradeName = c.getString(1);
                            
                            StuGrade grade = new StuGrade();
                            grade.setId(gradeId);
                            grade.setName(gradeName);
                            GradeList.add(grade);  
                        }
                        r++;
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any grades already collected are dropped; callers must handle null here.
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return GradeList;
    }
	
	/**
	 * 获取所有年级数据map
	 * @return 出错时返回null
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, String> loadGradeMap() {
        SQLiteDatabase db = null;
        String sql = null;
        Cursor c = null;
        int r = 0;
        HashMap<Integer, String> GradeMap = null;        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            sql = "SELECT id , name FROM v1stugrade ";
            c = db.rawQuery(sql, null);
            if (c != null) {      
            	// Created before reading so that an empty table yields an empty map rather than
            	// null.
            	GradeMap = new HashMap<Integer, String>();
                if (c != null && c.moveToFirst()) {
                    do {
                        if (c.getCount() >= r) {
                            int gradeId = c.getInt(0);
                            String gradeName = c.getString(1);                         
                            // Keyed by grade id, so if two rows share an id the later row's name
                            // replaces the earlier one.
                            GradeMap.put(gradeId, gradeName);
                        }
                        r++;
                    } while (c.moveToNext());
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in loadGrades, an error discards the partial map and returns null.
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return GradeMap;
    }
	
	
	/**
	 * 保存年级数据
	 * @param typesList
	 * @return 是否全部保存成功
	 */
	public static boolean saveGrades(List<DictItem> typesList) {
		//数据库连接对象
		SQLiteDatabase db = null;
		String sql = null;
		SQLiteStatement statement = null;
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(DictDatabase.dbDirPath + "/" + DictDatabase.dbFileName, null);
            // Existing grades are deleted first, and StuGradeCache is cleared only once this
            // delete has succeeded.
            db.execSQL("delete from v1stugrade");
            //清空内存中字典缓存
            StuGradeCache.clear();
            // 表名：v1stugrade, 字段：id，name
            sql = String.format("insert into  v1stugrade(" +
                    " id , name ) values (? , ?);");
            statement = db.compileStatement(sql);
            // An empty list leaves both the table and StuGradeCache empty and still returns true.
            for (int i = 0; i < typesList.size(); i++) {
            	int    id         = typesList.get(i).getId();
                String name       = typesList.get(i).getName();
                statement.bindLong(1, id);
                statement.bindString(2, name);
                // executeInsert gives -1 for a row it could not write; stopping here keeps the
                // earlier inserted grades and their cache entries.
                if (statement.executeInsert() < 0) {
                    return false;
                } 
               
                // The cache receives a grade only after its row is inserted, so it mirrors what
                // this call actually wrote.
                StuGradeCache.put(id, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                try {
					// Errors from close are caught so that they cannot replace the success or
					// failure value already returned.
					db.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
            }
        }
        return true;
	}
}
