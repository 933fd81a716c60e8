/*
 * Holds a process-wide static id-to-name map filled from StuGrade lists or single puts; put keeps
 * the first name stored for an id, and get returns null for unknown ids.
 */
package com.pelvano.dictcache;

import com.pelvano.dto.StuGrade;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 静态字典项缓存类
 *
 */
public class StuGradeCache {
	
	private static HashMap<Integer, String> names = new HashMap<Integer, String>();

	/**
	 * Replaces the map itself, so later loads, puts and clears act on the caller's map; with null,
	 * get returns an empty string.
	 */
	public static void setNames(HashMap<Integer, String> names) {
		StuGradeCache.names = names;
	}
	
	/**
	 * Unlike put, copies every grade as it is, overwriting names already stored and accepting any
	 * id or name.
	 */
	public static void loadGrades(ArrayList<StuGrade> grades) {
		for (int i = 0; i < grades.size(); i++) {
			StuGrade stuGrade = grades.get(i);
			int id = stuGrade.getId();
			String name = stuGrade.getName();
			names.put(id, name);
		}
	}

	public static HashMap<Integer, String> getNames() {
		return names;
	}
	
	public static void clear() {
		if(names != null) {
			names.clear();
		}
	}
	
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
	
}
