/*
 * Application start-up: in every process it initializes the map SDK, the image library and the
 * location service, and it registers the push handlers last. The static instance, preferences,
 * three databases and the analytics setting are handled only in the com.pelvano.activity process.
 * It also keeps a list of BaseActivity objects for finishAll, a separate stack of activities for
 * finishStackActivities, and a shared CallStuDao.
 */
package com.pelvano.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.index.IndexActivity;
import com.pelvano.activity.location.LocationService;
import com.pelvano.storage.CallStuDao;
import com.pelvano.database.CityDbLoader;
import com.pelvano.database.DictDatabase;
import com.pelvano.database.SchoolDatabaseHelper;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.AppUtils;
import com.pelvano.util.Logger;
import com.pelvano.util.MemoryUtils;
import com.pelvano.util.PushHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class MyApplication extends Application { 

	private List<BaseActivity> activities = new LinkedList<BaseActivity>();
	private Stack<Activity> activityStack = new Stack<Activity>();
	private static CallStuDao cacheHelper = null;
	protected IndexActivity indexActivity;
	protected static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();

		SDKInitializer.initialize(this);
		Fresco.initialize(this);
		LocationService.getInstance(this.getApplicationContext()).start();


        // Other processes never set instance, so getInstance returns null there.
        if (AppUtils.isCurrentProcess(this.getApplicationContext(), "com.pelvano.activity")) {
    		instance = this;
    		AppPrefs.init(this);
    		this.initDictDb();
    		this.initSecondaryDb();
    		this.initCityDb();

	        MobclickAgent.setDebugMode(false);
        }
		PushHelper.initHandlers(this.getApplicationContext());
	}

	/**
	 * Each database is opened and closed right away, so whatever its open step prepares is done at
	 * start-up.
	 */
	private void initCityDb() {
		Logger.e("yimi","initCityDB");
		CityDbLoader db = new CityDbLoader(getApplicationContext());
		db.open();
		db.close();
	}

	private void initDictDb() {
		Logger.e("yimi","initDictDB");
		DictDatabase db = new DictDatabase(getApplicationContext());
		db.open();
		db.close();
	}
	
	private void initSecondaryDb()
	{
		SchoolDatabaseHelper db = new SchoolDatabaseHelper(getApplicationContext());
		db.open();
		db.close();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void setIndexActivity(IndexActivity activity) {
		indexActivity = activity;
	}

	public IndexActivity getIndexActivity() {
		return indexActivity;
	}

	// 延迟创建共享实例
	public static CallStuDao getCache(Context context) {
		// Built from the context of the first call; contexts passed in later calls are ignored.
		if (cacheHelper == null) {
			cacheHelper = new CallStuDao(context);
		}
		return cacheHelper;
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * Finishes every pushed activity from bottom to top, then empties the stack so a second call
	 * finishes none of them again.
	 */
	public void finishStackActivities() {
		Iterator<Activity> iterator = activityStack.iterator();
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			activity.finish();
		}
		activityStack.clear();
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes each registered activity, empties the list, then calls MemoryUtils.release.
	 */
	public void finishAll() {
		Iterator<BaseActivity> iterator = activities.iterator();
		while (iterator.hasNext()) {
			BaseActivity activity = iterator.next();
			activity.finish();
		}
		activities.clear();

		MemoryUtils.release();
	}
}
