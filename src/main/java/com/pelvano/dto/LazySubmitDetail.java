package com.pelvano.dto;

public class LazySubmitDetail {
	public String samplePhoto;// 样图地址',
	public String samplePhotoScale;// 样图宽高',
	public String screenshot;// 截图的地址',
	public String screenshotscale;// 截图宽高',
	public String carePoint;// 审核注意点',
	/**
	 * Here 1 means under review, whereas in LazyMe 1 means rejected.
	 */
	public int status;// 1 审核中 2审核通过',
}
