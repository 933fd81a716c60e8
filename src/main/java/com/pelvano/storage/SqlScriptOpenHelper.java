/*
 * Opens a database through SQLiteOpenHelper and runs a fixed list of SQL statements in array
 * order, both when the database is first created and when its version differs.
 */
package com.pelvano.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlScriptOpenHelper extends SQLiteOpenHelper {

	/**
	 * The statements are run exactly as given; a null array means nothing runs.
	 */
	private String[] statements;

	public SqlScriptOpenHelper(Context context, String name,
			String[] statements, int version) {
		super(context, name, null, version);
		this.statements = statements;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements run one by one in array order, so a script that drops and then creates a
		// table rebuilds it from scratch.
		if (statements != null)
			for (int i = 0; i < statements.length; i++)
				db.execSQL(statements[i]);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change re-runs the whole script (drop and recreate)
		if (oldVersion != newVersion) {
			if (statements != null)
				for (int i = 0; i < statements.length; i++)
					db.execSQL(statements[i]);
		}
	}
}
