/*
 * Holds a client party's id, parent id, name, phone, password, level text, province and city data
 * and two count fields, all as strings.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 客户类
 * 
 * */
public class UserBean implements Serializable {
	private static final long serialVersionUID = -7382733315285618261L;

	public String discuss;// 培训次数
	public String phone1;
	public String ediLevelEnum;
	public String partyName;
	public String parentId;

	public String password;

	public String provinceId;// 省id
	public String cityId;// 市id
	public String comment;// 宣导次数
	/**
	 * Province and city names start as empty strings rather than null.
	 */
	public String provinceName = "";// 省份名称
	public String cityName = "";// 城市名称
	public String partyId;// 客户id
}
