package com.pelvano.database;

import com.pelvano.dto.DictItem;
import com.pelvano.dto.HobbyJobTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the comma-separated job-type ids of a resume ("1,3") into job-type items from the
 * v1jobtype table, and items back into their comma-joined names.
 */
public class JobTypeParser {

	/**
	 * Every job type of the table, checked when its id is in ids (which may be null).
	 */
	public static List<HobbyJobTypeItem> getJobTypeItems(String ids) {
		List<String> checkedIds = splitIds(ids);
		List<HobbyJobTypeItem> items = new ArrayList<HobbyJobTypeItem>();
		for (DictItem jobType : JobTypeDao.getAllJobTypes()) {
			HobbyJobTypeItem item = new HobbyJobTypeItem();
			item.setId(jobType.getId());
			item.setName(jobType.getName());
			item.setIsChecked(checkedIds.contains(String.valueOf(jobType.getId())) ? 1 : 0);
			items.add(item);
		}
		return items;
	}

	/**
	 * The job types the ids name, in their order, each checked; ids not in the table are skipped.
	 */
	public static List<HobbyJobTypeItem> parse(String ids) {
		List<HobbyJobTypeItem> items = new ArrayList<HobbyJobTypeItem>();
		for (String id : splitIds(ids)) {
			String name = JobTypeDao.getJobTypeName(Integer.parseInt(id));
			if (name != null && !"".equals(name)) {
				HobbyJobTypeItem item = new HobbyJobTypeItem();
				item.setId(Integer.parseInt(id));
				item.setName(name);
				item.setIsChecked(1);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * The names joined by commas, e.g. "促销,家教".
	 */
	public static String format(List<HobbyJobTypeItem> items) {
		StringBuilder names = new StringBuilder();
		for (HobbyJobTypeItem item : items) {
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(item.getName());
		}
		return names.toString();
	}

	private static List<String> splitIds(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!"".equals(id.trim())) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}
}
