package com.pelvano.dto;

import com.pelvano.widget.SlideView;

import org.json.JSONObject;

/**
 * A favourite job, read from one element of the favourite list's JSON array. It also keeps the
 * row view it is shown in, so the row can be closed again.
 */
public class ItemFavorResult {

	private int id;// 职位id
	private int type;// 1：兼职 2：快招
	private String name;// 职位名
	private String corpLogo;// 公司logo
	private int jobtypeId;// 职位类型id
	private int pay;// 薪酬
	private int payUnit;// 薪酬单位
	private int areaId;// 工作区域id，0为全城
	private int startTime;// 开始时间
	private int endTime;// 结束时间
	private int now;// 服务器当前时间
	private int count;// 招聘人数
	private int regiNum;// 已报名人数
	private String statusStr;// 状态，如 已结束、已报满
	private int isElite;// 是否精选 1：是
	private int isRecommend;// 是否推荐 1：是
	private SlideView slideView;

	public ItemFavorResult(JSONObject json) {
		id = json.optInt("id");
		type = json.optInt("type");
		name = json.optString("name");
		corpLogo = json.optString("corpLogo");
		jobtypeId = json.optInt("jobtypeId");
		pay = json.optInt("pay");
		payUnit = json.optInt("payUnit");
		areaId = json.optInt("areaId");
		startTime = json.optInt("startTime");
		endTime = json.optInt("endTime");
		now = json.optInt("now");
		count = json.optInt("count");
		regiNum = json.optInt("regiNum");
		statusStr = json.optString("statusStr");
		isElite = json.optInt("isElite");
		isRecommend = json.optInt("isRecommend");
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCorpLogo() {
		return corpLogo;
	}

	public int getJobtypeId() {
		return jobtypeId;
	}

	public int getPay() {
		return pay;
	}

	public int getPayUnit() {
		return payUnit;
	}

	public int getAreaId() {
		return areaId;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public int getNow() {
		return now;
	}

	public int getCount() {
		return count;
	}

	public int getRegiNum() {
		return regiNum;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public int getIsElite() {
		return isElite;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
