/*
 * Queries the callStuName table in yimi.db through the helper built by CallStuDatabase, and
 * returns the stuId values recorded for one user.
 */
package com.pelvano.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CallStuDao extends  CallStuDatabase {
	private final static String TABLE_NAME  = "callStuName";

	public CallStuDao(Context context) {
		super(context);
	}

	/**
	 * 通过UserId查找学生ID列表
	 */
	public ArrayList<Integer> findStuIdsByUserId(int userId){
		ArrayList<Integer> ids = new ArrayList<Integer>();
		SQLiteDatabase database = helper.getReadableDatabase();
		try {
			String querySql = String.format(" SELECT  stuId  FROM callStuName where userId = %s",userId);
			Cursor cursor = database.rawQuery(querySql, null);
			if (cursor != null && cursor.moveToFirst()) {
				// index runs from 0 to count-1, so the getCount() check holds for every row and
				// each row's first column is added.
				int index=0;
				do {
					if(cursor.getCount()>=index){
						ids.add(cursor.getInt(0));
					}
					index++;
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			// Failures are only printed. The returned list holds the ids read before the failure,
			// and the database is closed either way.
			e.printStackTrace();
		} finally {
			closeDatabase(database);
		}
		return ids;
	}
}
