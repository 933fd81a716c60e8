/*
 * Carries a route's travel mode and both endpoints, with an address and coordinates for each. It
 * is Serializable, so a whole instance can be passed as one value.
 */
package com.pelvano.dto;

import java.io.Serializable;

/**
 * The two ends of a route on the map: the user's position and the target.
 */
public class MapEntity implements Serializable {

	/**
	 * A fixed serialVersionUID lets passed instances still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private int mode;// 出行方式
	private String myAddress;// 起点地址
	private String toAddress;// 终点地址
	private double myLat;
	private double myLon;
	private double toLat;
	private double toLon;

	/**
	 * Only the start point has setters, so an instance built this way keeps mode 0, a null target
	 * address and a target of 0.0, 0.0.
	 */
	public MapEntity() {
	}

	public MapEntity(int mode, String myAddress, String toAddress, double myLat, double myLon,
			double toLat, double toLon) {
		this.mode = mode;
		this.myAddress = myAddress;
		this.toAddress = toAddress;
		this.myLat = myLat;
		this.myLon = myLon;
		this.toLat = toLat;
		this.toLon = toLon;
	}

	public int getMode() {
		return mode;
	}

	public String getMyAddress() {
		return myAddress;
	}

	public void setMyAddress(String myAddress) {
		this.myAddress = myAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public double getMyLat() {
		return myLat;
	}

	public void setMyLat(double myLat) {
		this.myLat = myLat;
	}

	public double getMyLon() {
		return myLon;
	}

	public void setMyLon(double myLon) {
		this.myLon = myLon;
	}

	public double getToLat() {
		return toLat;
	}

	public double getToLon() {
		return toLon;
	}
}
