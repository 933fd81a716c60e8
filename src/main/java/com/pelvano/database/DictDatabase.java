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

/**
 * 字典库管理类
 * 
 */
public class DictDatabase {

	private static String appPackage = "com.pelvano.activity";
	private Context context;
	private SQLiteDatabase database;
	public static String dbFileName = "yimi_dict.db";
	
	/**
	 * Built as "/data" + the data directory + "/" + the package name. With a data directory of
	 * "/data" this gives "/data/data/com.pelvano.activity". A new DictDatabase replaces it with
	 * the app's own data directory, the same place on a device.
	 */
	public static  String dbDirPath = "/data"+Environment.getDataDirectory().getAbsolutePath()+"/" + appPackage;
	
	private final int bufferSize = 400000;

	public DictDatabase(Context context) {
		this.context = context;
		dbDirPath = context.getApplicationInfo().dataDir;
	}

	public void open() {
		this.database = openDatabase(dbDirPath + "/" + dbFileName);
	}
	
	/**
	 * 将raw资源复制到数据库文件
	 * @param dbFile
	 * @param id
	 * @throws IOException 
	 */
	private void copyRawResource(File dbFile , int id) throws IOException{
			InputStream is = this.context.getResources().openRawResource(id);
			FileOutputStream fos = null;
			try {
			fos = new FileOutputStream(dbFile);
			byte[] buffer = new byte[bufferSize];
			int count = 0;
			// Copies in chunks of up to bufferSize bytes. The loop ends at end of stream, when
			// read returns -1.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			} finally {
				try {
					if (fos != null)
						fos.close();
				} finally {
					is.close();
				}
			}
	}
	
	private long getRawResourceSize(int id) throws IOException{
		InputStream is = this.context.getResources().openRawResource(id);
		//以字节为单位获取整个文件的大小
		long avalilabeSize = 0;
		if(is != null) 
			avalilabeSize = is.available();
		is.close();
		return avalilabeSize;
	}

	/**
	 * 实现数据库拷贝功能
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase sqdb = null;
		try {
			File dbFile = new File(dbfile);
			// The first run copies the bundled database and stores its size. Later runs copy again
			// only when the resource size differs from the stored size. An update of the same byte
			// size is not copied.
			if (!dbFile.exists()) {
					copyRawResource(dbFile, R.raw.yimi_dict);
					AppPrefs.setDictDbSize(getRawResourceSize(R.raw.yimi_dict));
			}else{
					//获取已保存的数据库大小，以此判断版本更新
					long dictSize = AppPrefs.getDictDbSize();
					//实际raw文件夹下的文件所占的大小(以此判断数据库版本是否更新)
					long rawFileSize = getRawResourceSize(R.raw.yimi_dict);
					Log.d("yimi", "dictSize:"+dictSize+"rawFileSize:"+rawFileSize);
					// A copy overwrites the file, replacing any rows changed since by replaceAll
					// or updateVersion.
					if(rawFileSize != dictSize){
						//更新数据库
						copyRawResource(dbFile, R.raw.yimi_dict);
						//更新版本号
						AppPrefs.setDictDbSize(rawFileSize);
					}
			}
			sqdb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when reading or copying the resource throws an IOException.
		return sqdb;
	}

	public void close() {
		if (this.database != null)
			this.database.close();
	}

}
