/*
 * Carries eight dictionary lists of ItemDis entries in one object: four about companies, three
 * about jobs and one about students. Each getter and setter pair passes the list reference
 * straight through, with no copy, check or default value.
 */
package com.pelvano.dto;

import java.util.List;

/**
 * 通用字典类
 */
public class DisResult {
	/**
	 * Every list field stays null until its setter runs, so callers should check for null before
	 * iterating.
	 */
	private List<ItemDis> corpIndustrys; // 企业行业
	private List<ItemDis> corpPropertys; // 企业性质
	private List<ItemDis> corpSizes; // 企业规模
	private List<ItemDis> corpTypes; // 企业类型

	private List<ItemDis> jobPayUnits; // 职位薪酬单位
	private List<ItemDis> jobSettleTypes; // 职位结算方式
	private List<ItemDis> jobTypes; // 工作种类

	private List<ItemDis> stuGrades; // 生源专业

	/**
	 * Returns the stored list itself, so changes made through the returned list are seen by this
	 * object too.
	 */
	public List<ItemDis> getCorpIndustrys() {
		return corpIndustrys;
	}

	/**
	 * Stores the caller's list as is; a null argument clears the field.
	 */
	public void setCorpIndustrys(List<ItemDis> corpIndustrys) {
		this.corpIndustrys = corpIndustrys;
	}

	public List<ItemDis> getCorpPropertys() {
		return corpPropertys;
	}

	public void setCorpPropertys(List<ItemDis> corpPropertys) {
		this.corpPropertys = corpPropertys;
	}

	public List<ItemDis> getCorpSizes() {
		return corpSizes;
	}

	public void setCorpSizes(List<ItemDis> corpSizes) {
		this.corpSizes = corpSizes;
	}

	public List<ItemDis> getCorpTypes() {
		return corpTypes;
	}

	public void setCorpTypes(List<ItemDis> corpTypes) {
		this.corpTypes = corpTypes;
	}

	public List<ItemDis> getJobPayUnits() {
		return jobPayUnits;
	}

	public void setJobPayUnits(List<ItemDis> jobPayUnits) {
		this.jobPayUnits = jobPayUnits;
	}

	public List<ItemDis> getJobSettleTypes() {
		return jobSettleTypes;
	}

	public void setJobSettleTypes(List<ItemDis> jobSettleTypes) {
		this.jobSettleTypes = jobSettleTypes;
	}

	public List<ItemDis> getJobTypes() {
		return jobTypes;
	}

	public void setJobTypes(List<ItemDis> jobTypes) {
		this.jobTypes = jobTypes;
	}

	public List<ItemDis> getStuGrades() {
		return stuGrades;
	}

	public void setStuGrades(List<ItemDis> stuGrades) {
		this.stuGrades = stuGrades;
	}
}
