/*
 * Base for DAOs on the local yimi.db database. The constructor builds the callStuName schema
 * script and hands it, with version 1, to SqlScriptOpenHelper, which runs it when the database is
 * created or its version changes. Subclasses reach the database through helper and release
 * connections with closeDatabase.
 */
package com.pelvano.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class CallStuDatabase {

	protected static final String DB_NAME = "yimi.db";

	protected static final int DB_VERSION = 1;
	/**
	 * Shared empty byte array
	 */
	protected static final byte[] EMPTY_BYTES = new byte[0];

	protected SQLiteDatabase database;

	protected SqlScriptOpenHelper helper;

	private final static String TABLE_NAME  = "callStuName";
	
	public CallStuDatabase(Context context) {
		String[] statements = buildSchemaStatements();
		helper = new SqlScriptOpenHelper(context, DB_NAME,
				statements, DB_VERSION);
	}

	private String[] buildSchemaStatements() {
		// Dropping first makes every run of the script start from an empty table. In SQLite this
		// also drops the jobId index, so the plain CREATE INDEX that follows doesn't meet an
		// existing one.
		String dropNotifTable = String.format(
				"DROP TABLE  IF EXISTS '%s'",TABLE_NAME);

		String createNotifTable = String
				.format(
						"CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY,%s VARCHAR(500) DEFAULT 0,%s VARCHAR(500) DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT 0,%s INTEGER DEFAULT '');",
						TABLE_NAME,"id","stuIds","assistIds","jobId","userId","timeStamp");
		String createNotifTableIndex_jobId = String
				.format("CREATE INDEX %s_jobId_idx ON %s(jobId);",
						TABLE_NAME,TABLE_NAME);
		return new String[] { dropNotifTable, createNotifTable,createNotifTableIndex_jobId};

	}
	/**
	 * Close errors are printed and swallowed, so this can be called from finally blocks without
	 * replacing the caller's result. A null database is ignored.
	 */
	public void closeDatabase(SQLiteDatabase database) {
		if (database != null) {
			try {
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
