/*
 * Static id-to-name map filled on demand by JobRegiStatusDao.getJobRegiStatusName; clear empties
 * it, so the next get for each id queries again.
 */
package com.pelvano.dictcache;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelvano.database.JobRegiStatusDao;

import java.util.HashMap;

/**
 * 按 id 缓存名称，缓存中没有时通过 JobRegiStatusDao 查询并存入
 */
@SuppressLint("UseSparseArrays")
public class RemoteNameCache {
	
	private static HashMap<Integer, String> names = new HashMap<Integer, String>();
	
	public static String get(int id) {
		String result = names.get(id);
		// A null or empty result is stored too, yet the next get still sees it as empty and
		// queries again.
		if(TextUtils.isEmpty(result)) {
			result = JobRegiStatusDao.getJobRegiStatusName(id);
			names.put(id, result);
		}
		return result;
	}
	
	public static void clear(){
		names.clear();
	}
}
