/*
 * Puts a copy of the bundled yimi_city raw resource into the app's data directory and opens it.
 * openDatabase copies the resource when the file is missing, or when the resource size differs
 * from the size stored under "cityDbSize" in AppPrefs, and then records the new size. The
 * constructor also rewrites the static DB_DIR, which CityDao uses for its own connections, so a
 * loader should be constructed before those reads.
 */
package com.pelvano.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.pelvano.activity.R;
import com.pelvano.util.AppPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDbLoader {
	
	/**
	 * Copy chunk size in bytes; the whole resource is streamed through it one chunk at a time.
	 */
	private final int BUFFER_SIZE = 400000;
	
	private static String PACKAGE_NAME="com.pelvano.activity";
	
	public static String FILE_NAME="yimi_city.db";
	
	/**
	 * Environment.getDataDirectory() is normally "/data", which gives
	 * "/data/data/com.pelvano.activity". A new CityDbLoader replaces it with the app's own data
	 * directory, the same place on a device.
	 */
	public static String DB_DIR="/data"+ Environment.getDataDirectory().getAbsolutePath()+"/"+PACKAGE_NAME;
	
	private Context context;
	private SQLiteDatabase database;
	public CityDbLoader(Context context){
		this.context = context;
		// Overwrites the static path for every user of DB_DIR, not just this instance.
		DB_DIR = context.getApplicationInfo().dataDir;
	}
	
	/**
	 * The handle stored here is the one close() releases. It is null if the copy or the open
	 * failed.
	 */
	public void open(){
		database = openDatabase(DB_DIR+"/"+FILE_NAME);
	}
	
	private void copyRawResource(File file,int resId) throws IOException{
		InputStream inputStream= context.getResources().openRawResource(resId);
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// Only the count bytes actually read are written, so the last partial chunk isn't
				// padded. FileOutputStream truncates the file first, so a recopy replaces the old
				// database rather than appending to it.
				while ((count = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
				}
			} finally {
				fileOutputStream.close();
			}
		} finally {
			inputStream.close();
		}
	}
	
	/**
	 * Takes available() on a freshly opened stream as the resource size. This is the number
	 * compared against the stored "cityDbSize".
	 */
	private long getRawFileSize(int resId) throws IOException{
		long rawFileSize=0;
		InputStream inputStream= context.getResources().openRawResource(resId);
		if(inputStream!=null){
			rawFileSize=inputStream.available();
		}
		inputStream.close();
		return rawFileSize;
	}
	
	private SQLiteDatabase openDatabase(String databaseFilename) {
		SQLiteDatabase tmpDatabase = null;
		try {
			File databaseFile = new File(databaseFilename);
			if(databaseFile.exists()){
				// Recopy the bundled database when its size differs from the stored one
				long dictSize= AppPrefs.getPrefs().getLong("cityDbSize", 0);
				long rawFileSize= getRawFileSize(R.raw.yimi_city);
				Log.d("yimi","dictSize:"+dictSize+"rawFileSize:"+rawFileSize);
				// With nothing stored, the default 0 differs from any non-empty resource, so an
				// existing file with no record is recopied once. For example, stored 0 and
				// resource 120000 leads to a copy, and 120000 is stored.
				if(rawFileSize!= dictSize){
					copyRawResource(databaseFile, R.raw.yimi_city);
					AppPrefs.getPrefs().edit().putLong("cityDbSize", rawFileSize).commit();
				}
			}else{
				// The bundled size is stored after the copy so the next open compares against it.
				copyRawResource(databaseFile, R.raw.yimi_city);
				AppPrefs.getPrefs().edit().putLong("cityDbSize", getRawFileSize(R.raw.yimi_city)).commit();
			}
			tmpDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile,
					null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On an I/O failure the copy or the size record stops where it failed, and null is
		// returned.
		return tmpDatabase;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
