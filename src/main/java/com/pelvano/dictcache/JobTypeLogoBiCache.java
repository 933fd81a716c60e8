/*
 * Keeps static id-to-name and name-to-id maps. put takes only a new positive id with a non-empty
 * name and adds the reverse entry only for a new name, so put(3,"a") then put(5,"a") leaves
 * getId("a") at 3. getId returns -1 for unknown names.
 */
package com.pelvano.dictcache;

import java.util.HashMap;

/**
 * 相互取值，双向对应
 */
public class JobTypeLogoBiCache {
	
	private static HashMap<Integer, String> names = new HashMap<Integer, String>();
	private static HashMap<String, Integer> ids = new HashMap<String, Integer>();
	
	public static void put(int id, String name) {
		if(id > 0 && name != null && !"".equals(name)) {
			if(names != null && names.containsKey(id) == false) {
				names.put(id, name);
				if(ids != null && ids.containsKey(name) == false ) {
					ids.put(name, id);
				}
			}
		}
	}
	
	public static String get(int id) {
		return names != null ? names.get(id) : "";
	}
	
	public static int getId(String name) {
		return (ids != null && ids.containsKey(name)) ? ids.get(name) : -1;
	}
	
	public static void clear() {
		if(names != null) {
			names.clear();
		}
		if(ids != null) {
			ids.clear();
		}
	}
}
