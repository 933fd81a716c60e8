/*
 * Read-only holder for one training lecture: id, title, place, body text, time, lecturer and
 * lecturer description. It has getters only and no setters, and it implements Serializable so it
 * can be stored or passed as a serialized object.
 */
package com.pelvano.dto;

/**
 * A training lecture.
 */
public class TrainingResult implements java.io.Serializable {

	private int id;
	private String title;// 标题
	private String address;// 地点
	private String body;// 内容
	private int lectureTime;// 时间
	private String lecturer;// 讲师
	private String lecturerDesc;// 讲师介绍

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getBody() {
		return body;
	}

	public int getLectureTime() {
		return lectureTime;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getLecturerDesc() {
		return lecturerDesc;
	}
}
