/*
 * Holds one car series with its manufacturer name, sale flag, letter, description, image and link.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 汽车品牌的生成商对应的车系
 */
public class JCarBrandManufacturerSeries implements Serializable {
	public static final long serialVersionUID = 2082999865726112916L;
	
	public static final String SERIES_MANUFACTURER_ID = "series_manufacturer_id";
	
	public Long seriesManufacturerId;

	public Long seriesId;

	public String seriesName;

	public String seriesIsSale;

	public String manufacturerName;

	public String letter;

	public String seriesDesc;

	public String seriesImgUrl;

	/**
	 * The numeric price bounds default to 0.0 when unset, while seriesPrice holds price text
	 * separately.
	 */
	public double seriesMinPrice;

	public double seriesMaxPrice;

	public String seriesPrice;

	public String carSerUrl;

}
