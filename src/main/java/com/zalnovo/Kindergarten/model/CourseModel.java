/*
 * Serializable holder for one training course, so it can be put in Intent extras between screens.
 * Every field is a String, including the reservation count, price and comment count, so callers
 * parse any number they need.
 */
package com.zalnovo.Kindergarten.model;

import java.io.Serializable;

/**
 * 培训课程Model,在课程列表、课程详情、预约和评论页面之间传递
 */
public class CourseModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String cid;
	private String title;
	private String reservationNum;
	private String reservationPrice;
	private String coverFile;
	private String goodsStatus;
	private String count;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReservationNum() {
		return reservationNum;
	}

	public void setReservationNum(String reservationNum) {
		this.reservationNum = reservationNum;
	}

	public String getReservationPrice() {
		return reservationPrice;
	}

	public void setReservationPrice(String reservationPrice) {
		this.reservationPrice = reservationPrice;
	}

	public String getCoverFile() {
		return coverFile;
	}

	public void setCoverFile(String coverFile) {
		this.coverFile = coverFile;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	/** 评论数 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
