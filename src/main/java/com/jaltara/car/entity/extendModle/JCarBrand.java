/*
 * Holds one car brand with id, name, description, image path and first letter, plus a visibility
 * flag kept as a string.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 汽车品牌表
 */
public class JCarBrand implements Serializable {
	public static final long serialVersionUID = 4465297484138240179L;
	
	/**
	 * Underscore form of the brandId field's name.
	 */
	public static final String BRAND_ID = "brand_id";
	
	/**
	 * 品牌ID，主键
	 */
	public Long brandId;
	/**
	 * 品牌名称
	 */
	public String brandName;
	/**
	 * 品牌说明
	 */
	public String brandDesc;

	/**
	 * 品牌图片路径
	 */
	public String brandImgUrl;
	/**
	 * 品牌首字母
	 */
	public String brandFirstLetter;
	/**
	 * 品牌是否显示
	 */
	public String brandIsView;




}
