/*
 * Links a manufacturer, by id and name, to a brand entry keyed by manufacturerBrandId, with a
 * free-text description.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 汽车品牌与生成商关联表
 */
public class JCarBrandManufacturer implements Serializable {
	public static final long serialVersionUID = 3420297114599486121L;
	
	public static final String MANUFACTURER_BRAND_ID = "manufacturer_brand_id";
	
	/**
	 * 生成商品牌ID，主键
	 */
	public Long manufacturerBrandId;
	/**
	 * 生产商ID
	 */
	public Long manufacturerId;
	/**
	 * 生产商名称
	 */
	public String manufacturerName;
	/**
	 * 关联表说明
	 */
	public String manufacturerDesc;
	

}
