/*
 * Stores a verification code for a mobile number with its date.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.sql.Date;

/**
 * 客户验证码表
 */
public class JFrontValidateCode implements Serializable {
	public static final long serialVersionUID = -3294911212500452530L;
	
	public static final String CODE_MOBILE = "code_mobile";
	
	/**
	 * Id，主键
	 */
	public Long id;
	/**
	 * 验证码
	 */
	public int codeNumber;
	/**
	 * 手机号
	 */
	public String codeMobile;
	/**
	 * 验证码时间
	 */   
	public Date codeDate;

}
