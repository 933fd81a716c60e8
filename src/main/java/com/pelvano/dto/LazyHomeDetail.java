package com.pelvano.dto;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so adding or removing a field changes the
 * derived id.
 */
public class LazyHomeDetail implements Serializable {
	public int id;// id',
	public String logo;// 图标',
	public String name;// 名称',
	public double postMoney;// 单价',
	public String operationPhoto;// 保存的操作图片列表',
	public String operationPhotoScale;// 保存的操作图片列表的宽高',
	public String operationStep;// 操作步骤说明',
	public int status;// 任务状态 1 进行中 2 已截止 3 已结束'
	public String verifyTime;// 审核时间',
	public String verifyCondition;// 审核条件',
	/**
	 * Keep the field name as spelled; renaming it changes the key it is bound to.
	 */
	public String anroidTaskLink;// 安卓领取任务跳转链接',
}
