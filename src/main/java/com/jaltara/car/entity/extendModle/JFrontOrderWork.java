/*
 * Assigns a worker, by id and name, to an order, with creator and updater ids and their dates kept
 * as strings.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 订单分配工人表
 */
public class JFrontOrderWork implements Serializable {
	public static final long serialVersionUID = 2060071082762117042L;
	
	public static final String WORK_ID = "work_id";
	
	public static final String ORDER_ID = "order_id";
	
	/**
	 * WorkId，主键
	 */
	public Long workId;
	/**
	 * 工人Id
	 */
	public Long workManId;
	/**
	 * 工人名称
	 */
	public String workManName;
	/**
	 * 对应状态的订单Id
	 */
	public Long orderId;
	/**
	 * 创建人Id
	 */
	public Long createBy;
	/**
	 * 创建时间
	 */
	public String createDate;
	/**
	 * 更新人Id
	 */
	public Long updateBy;
	/**
	 * 更新时间
	 */
	public String updateDate;

	public JFrontOrderWork() {
	}

	/**
	 * Fills every field except workId, which stays null. createBy and updateBy are Long ids here,
	 * while JFrontOrder keeps createBy as a String.
	 */
	public JFrontOrderWork(Long workManId, String workManName, Long orderId, Long createBy, String createDate, Long updateBy, String updateDate) {
		this.workManId = workManId;
		this.workManName = workManName;
		this.orderId = orderId;
		this.createBy = createBy;
		this.createDate = createDate;
		this.updateBy = updateBy;
		this.updateDate = updateDate;
	}
}
