/*
 * Ships a prebuilt SQLite database as the raw resource school_db and makes it usable from the
 * app's data directory. open() copies the resource to DB_DIR_PATH/school_db.db when the file is
 * missing, or when the resource size differs from the size saved in AppPrefs. It then opens the
 * file and keeps the handle until close(). The constructor must run before open(), because it sets
 * the static DB_DIR_PATH that open() reads.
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

public class SchoolDatabaseHelper {

	public static final String PACKAGE_NAME = "com.pelvano.activity";
	public static final String DB_FILE_NAME = "school_db.db";
    /**
     * Environment.getDataDirectory() is normally "/data", which makes this
     * "/data/data/com.pelvano.activity". A new SchoolDatabaseHelper replaces it with the app's
     * own data directory, the same place on a device.
     */
    public static String DB_DIR_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
    /**
     * Copy buffer length in bytes; each pass of the copy loop reads at most this much.
     */
    private final int bufferSize = 400000;  
    
    private SQLiteDatabase database;  
    private Context context; 
    
    public SchoolDatabaseHelper(Context context){  
        this.context = context;  
        // DB_DIR_PATH is static, so this assignment changes the path for every instance and for
        // any other code that reads it.
        DB_DIR_PATH = context.getApplicationInfo().dataDir;
    }
    
    /**
     * If the copy throws an IOException, the field ends up null, and close() allows for that.
     */
    public void open(){  
        this.database = openOrCopyDatabase(DB_DIR_PATH+"/"+DB_FILE_NAME);  
    }
    
    /**
     * Overwrites file from its start with the resource bytes; the nested finally blocks close the
     * output stream first, and close the input stream even if opening the output throws.
     */
    private void copyRawResourceToFile(File file,int rawResourceId) throws IOException{
        InputStream is = context.getResources().openRawResource(rawResourceId);  
        try {
            FileOutputStream fos = new FileOutputStream(file);  
            try {
                byte[] buffer = new byte[bufferSize];  
                int count = 0;  
                while((count = is.read(buffer)) > 0){  
                    fos.write(buffer, 0, count);  
                }  
            } finally {
                fos.close();  
            }
        } finally {
            is.close(); 
        }
    }
    
    /**
     * Treats available() on a newly opened resource stream as its size; this same value is both
     * stored in AppPrefs and compared with it, so both sides use one measure.
     */
    private long getRawResourceSize(int rawResourceId) throws IOException{
        InputStream is = context.getResources().openRawResource(rawResourceId);  
        long fileSize = 0;
        if (is!=null) {
        	fileSize = is.available(); 
        }
        is.close(); 
        return fileSize;
    }
    
    private SQLiteDatabase openOrCopyDatabase(String filePath){  
    	
        SQLiteDatabase sqliteDatabase = null;  
        try {
    	
            File file = new File(filePath); 
            if (file.exists()) {
            	// Re-copy the bundled database when its size differs from the recorded one
            	long fileSize = AppPrefs.getSchoolDbSize();
            	long rawFileSize = getRawResourceSize(R.raw.school_db);
            	Log.d("yimi", "schoolSize:"+fileSize+"rawFileSize:"+rawFileSize);
            	// A mismatch in either direction triggers a new copy over the file. Equal sizes
            	// keep the existing file, along with any changes written to it since.
            	if (rawFileSize != fileSize) {
            		copyRawResourceToFile(file, R.raw.school_db);
            		AppPrefs.setSchoolDbSize(rawFileSize);
				}
            }else{
            	// The bundled size is stored after the copy so the next open compares against it.
            	copyRawResourceToFile(file, R.raw.school_db);
            	AppPrefs.setSchoolDbSize(getRawResourceSize(R.raw.school_db));
            }
            // Runs after both branches, so an existing file whose size matches is opened as it is;
            // if a copy throws, this line is skipped and null is returned.
            sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(filePath, null); 
        
        } catch (FileNotFoundException e) {  
            Log.e("Database", "File not found");  
            e.printStackTrace();  
        } catch (IOException e) {  
            Log.e("Database", "IO exception");  
            e.printStackTrace();  
        }
        return sqliteDatabase;  
    }
    
    /**
     * Closes the database that open() opened; after a failed open there is none to close.
     */
    public void close(){  
        // Also skips the call when open() was never run.
        if (this.database != null) {
            this.database.close();  
        }
    }
    
}
