/*
 * Holds one customer account: mobile number, nickname, password, email, lock flag, creator and
 * updater names, a user type and separate IM login credentials.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 客户表
 */
public class JFrontCustomer implements Serializable {
	public static final long serialVersionUID = -5462871007822696543L;
	
	public static final String CUSTOMER_ID = "customer_id";

	public static final String CUSTOMER_MOBILE = "customer_mobile";
	
	/**
	 * CustomerId
	 */
	public String customerId;
	/**
	 * 客户手机号码
	 */
	public String customerMobile;

	/**
	 * 客户昵称
	 */
	public String customerNickname;

	/**
	 * 客户登陆密码
	 */
	public String customerPassword;

	/**
	 * 客户邮箱地址
	 */
	public String customerEmail;

	/**
	 * 客户是否锁定
	 */
	public String customerDeactivated;
	/**
	 * 创建人
	 */
	public String createBy;
	/**
	 * 修改人
	 */
	public String updateBy;
	/**
	 * 用户类型
	 */
	public int userType;

	/**
	 * IM手机号名称
	 */
	public String easemobMobile;

	/**
	 * IM密码
	 */
	public String easemobPassword;

}
