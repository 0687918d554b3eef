/*
 * Records one status step of an order: a location text, a date string and the order's id.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 订单状态跟踪表
 */
public class JFrontOrderTrack implements Serializable {
	public static final long serialVersionUID = -7964452315300305446L;

	public static final String TRACK_ID = "track_id";

	/**
	 * This key carries a track_ prefix, unlike the order_id keys of JFrontOrder and
	 * JFrontOrderItem, and it matches the trackOrderId field name.
	 */
	public static final String ORDER_ID = "track_order_id";

	/**
	 * TrackId，主键
	 */
	public Long trackId;
	/**
	 * 位置说明。提交、付款等
	 */
	public String trackLocation;
	/**
	 * 更新时间
	 */
	public String trackDate;
	/**
	 * 对应状态的订单Id
	 */
	public Long trackOrderId;


	public JFrontOrderTrack() {
	}

	/**
	 * trackId stays null after this constructor.
	 */
	public JFrontOrderTrack(String trackLocation, String trackDate, Long trackOrderId) {
		this.trackLocation = trackLocation;
		this.trackDate = trackDate;
		this.trackOrderId = trackOrderId;
	}
}
