/*
 * Lists the cities under one province, read from a local SQLite file, for the school selection
 * screens. The province id comes from the "provinceId" intent extra. loadCities runs before
 * initViews, and the adapter is set only after initViews has found the list view. Item taps go to
 * a CityItemClickListener bound to this activity.
 */
package com.pelvano.activity.school;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.pelvano.acitivity.index.ActionBarHelper;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.MyApplication;
import com.pelvano.activity.R;
import com.pelvano.adapter.CityAdapter;
import com.pelvano.dto.CityOrProvince;

import java.util.ArrayList;

public class Act_City_School extends BaseActivity{
	
    /** data list */
    ArrayList<CityOrProvince> cities ; 
    private ListView cityListView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_school);
		// Registers the activity in the application's list of open activities.
		MyApplication.getInstance().addActivity(this);
		
		
	    /** 读取子城市数据 */
        int parentId= this.getIntent().getIntExtra("provinceId", 0);
        cities = loadCities( parentId);
        
        initViews();
        // Must follow initViews, which is where cityListView is assigned.
        cityListView.setAdapter(new CityAdapter(this, cities));
	}
	
    private void initViews() {
        actionBarHelper = new ActionBarHelper(activity);
        actionBarHelper.init().showBack(true).setTitle("选择城市");
        
        cityListView = (ListView) findViewById(R.id.list_view);
        cityListView.setOnItemClickListener( new CityItemClickListener(this));
    }

    /** 读取子城市数据 */
    private ArrayList<CityOrProvince> loadCities(int parentId) {
        ArrayList<CityOrProvince> truncateCity = null;
    	
        // Uses the same school_db.db file that Act_Province reads provinces from.
        String cityPath = AppConfig.dataDir+"/"+"school_db.db";
        // openOrCreateDatabase creates an empty database file when none exists at this path.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(cityPath, null);
        // The int id is formatted into the query text, e.g. 12 gives "... WHERE parentId = 12".
        String sql = String.format("SELECT id, name FROM v1city WHERE parentId = %s", parentId);
        Cursor cursor = db.rawQuery( sql, null);
        // The method returns null only for a null cursor; a query with no rows gives an empty
        // list.
        if (cursor != null) {
           int size = cursor.getCount();
           // Sized up front to the row count, so adding rows needs no resizing.
           truncateCity = new ArrayList<CityOrProvince>(size);
           if (cursor.moveToFirst()) {
               do {
                   String name = cursor.getString(cursor.getColumnIndex("name"));
                   int id = cursor.getInt(cursor.getColumnIndex("id"));
                   
                   CityOrProvince item = new CityOrProvince();
                   item.setId(id);
                   item.setName(name);
                   
                   truncateCity.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return truncateCity;
    }

    
}
