/*
 * Names one model type and ties it to a series through seriesId.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 车系的车款类型表
 */
public class JCarBrandSeriesModelType implements Serializable {
	public static final long serialVersionUID = -6878497922648836064L;
	
	public static final String SERIES_ID = "series_id";
	
	public Long typeId;

	public String typeName;

	public Long seriesId;

}
