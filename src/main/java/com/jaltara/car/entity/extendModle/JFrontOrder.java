/*
 * Holds one order: customer, car name and image fields, totals, status and type codes, contact
 * data, remark, creator and updater with their dates, a status name and a service date. Dates are
 * held as strings. orderStatus and orderType are ints, so a no-argument instance starts with 0 for
 * both, which matches none of OrderModel's lifecycle or order type codes.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 订单表
 */
public class JFrontOrder implements Serializable {
	public static final long serialVersionUID = -3378347449269510414L;
	public static final String ORDER_ID = "order_id";
	public static final String CUSTOMER_ID = "customer_id";

	/**
	 * 联系地址
	 */
	public String contactAddress;


	/**
	 * 客户爱车型号
	 */
	public String carBrandModelName;

	/**
	 * 客户爱车品牌名称
	 */
	public String carBrandName;

	/**
	 * 客户爱车图片地址
	 */
	public String carBrandImgurl;

	public Long carId;

	/**
	 * OrderId，主键
	 */
	public Long orderId;
	/**
	 * 订单总金额 OrderTotal
	 */
	public Double orderTotal;
	/**
	 * Customer Id
	 */
	public String customerId;
	/**
	 * 商品项的总金额（售价 * 数量）
	 */
	public Double orderSubtotal;
	/**
	 * 订单的最新状态
	 */
	public int orderStatus;
	/**
	 * 申请类型
	 */
	public int orderType;
	public String orderSubmitString;
	/**
	 * 联系人姓名
	 */

	public String contactName;
	/**
	 * 联系人电话
	 */
	public String contactMobile;

	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 创建人
	 */

	public String createBy;
	/**
	 * 创建日期
	 */
	public String createString;

	/**
	 * 修改人
	 */
	public String upStringBy;
	/**
	 * 修改日期
	 */
	public String upStringString;

	/**
	 * 订单状态名称
	 */
	public String statusName;

	public String serviceDate;

	public JFrontOrder() {
	}

	/**
	 * Arguments are positional, and remark comes right after contactName, before contactMobile and
	 * contactAddress, so callers must match this order. orderId, carId, the car name and image
	 * fields, statusName and serviceDate are not set and stay null.
	 */
	public JFrontOrder(Double orderTotal, String customerId, Double orderSubtotal, int orderStatus, int orderType, String orderSubmitString, String contactName, String remark, String contactMobile, String contactAddress, String createBy, String createString, String upStringBy, String upStringString) {
		this.orderTotal = orderTotal;
		this.customerId = customerId;
		this.orderSubtotal = orderSubtotal;
		this.orderStatus = orderStatus;
		this.orderType = orderType;
		this.orderSubmitString = orderSubmitString;
		this.contactName = contactName;
		this.contactMobile = contactMobile;
		this.contactAddress = contactAddress;
		this.remark = remark;
		this.createBy = createBy;
		this.createString = createString;
		this.upStringBy = upStringBy;
		this.upStringString = upStringString;
	}


}
