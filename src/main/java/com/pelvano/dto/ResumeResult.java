/*
 * Holds the student's editable resume. Callers fill it through the getters and setters, check the
 * required fields with Verify, and then turn every field into form parameters for the save request
 * with genarateRequestParams.
 */
package com.pelvano.dto;

import com.loopj.android.http.RequestParams;
import com.pelvano.activity.R;

/**
 * The student's resume, as loaded from and saved to the server.
 */
public class ResumeResult {

	private String name;// 姓名
	/**
	 * Verify treats sex 0 as not chosen and refuses to save.
	 */
	private int sex;// 性别 1：男 2：女 0：未选
	private String birthday;// 出生日期
	private int height;// 身高
	private int grade;// 年级id
	private int cityId;// 学校所在城市id
	/**
	 * schoolId 0 (other) passes Verify; only a negative value counts as no school chosen.
	 */
	private int schoolId;// 学校id，0为其他
	private String major;// 专业
	private String description;// 自我介绍
	private String qq;
	private String experience;// 工作经历
	/**
	 * freeTimes must follow the seven-groups-of-three layout, like the all-1 and all-0 patterns
	 * the select-all box passes to setTimes.
	 */
	private String freeTimes;// 空闲时间 "a,b,c|…" 7组，每组3个时段
	private String jobtypeids;// 意向工作类型id，逗号分隔

	/**
	 * Returns 0 when the resume can be saved, otherwise the id of the string that says what is
	 * missing.
	 */
	public int Verify() {
		// The checks run in the order name, sex, school, so only the first missing item is
		// reported; a name made only of spaces counts as empty.
		if (name == null || "".equals(name.trim())) {
			return R.string.resume_name_empty;
		}
		if (sex == 0) {
			return R.string.resume_sex_empty;
		}
		if (schoolId < 0) {
			return R.string.resume_school_empty;
		}
		// 0 can mean success because no Android string resource id is 0.
		return 0;
	}

	/**
	 * The save request's form fields, named like the fields.
	 */
	public RequestParams genarateRequestParams() {
		RequestParams params = new RequestParams();
		// Text fields are sent as they stand, without trimming; ints go as decimal text, for
		// example height 170 becomes "170".
		params.add("name", name);
		params.add("sex", String.valueOf(sex));
		params.add("birthday", birthday);
		params.add("height", String.valueOf(height));
		params.add("grade", String.valueOf(grade));
		params.add("cityId", String.valueOf(cityId));
		params.add("schoolId", String.valueOf(schoolId));
		params.add("major", major);
		params.add("description", description);
		params.add("qq", qq);
		params.add("experience", experience);
		params.add("freeTimes", freeTimes);
		params.add("jobtypeids", jobtypeids);
		return params;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getFreeTimes() {
		return freeTimes;
	}

	public void setFreeTimes(String freeTimes) {
		this.freeTimes = freeTimes;
	}

	public String getJobtypeids() {
		return jobtypeids;
	}

	public void setJobtypeids(String jobtypeids) {
		this.jobtypeids = jobtypeids;
	}
}
