/*
 * Holds a process-wide static id-to-name map; put ignores ids below 1, null or empty names and ids
 * already stored, and get returns null for unknown ids.
 */
package com.pelvano.dictcache;

import java.util.HashMap;

public class PayUnitNameCache {
	
	private static HashMap<Integer, String> names = new HashMap<Integer, String>();
	
	public static void put(int id, String name) {
		if(id > 0 && name != null && !"".equals(name)) {
			if(names != null && names.containsKey(id) == false) {
				names.put(id, name);
			}
		}
	}
	
	public static String get(int id) {
		return names != null ? names.get(id) : "";
	}
	
	public static void clear() {
		if(names != null) {
			names.clear();
		}
	}
}
