/*
 * Holds one model within a series, tied to it by modelSeriesId and to a model type by modelTypeId,
 * with name, description, type name and price text.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 车系的车款信息表
 */
public class JCarBrandSeriesModel implements Serializable {
	public static final long serialVersionUID = -7546785490563165315L;
	
	public static final String MODEL_ID = "model_id";
	
	public static final String MODEL_TYPE_ID = "model_type_id";
	
	/**
	 * 车系车款ID，主键
	 */
	public Long modelId;
	/**
	 * 车系ID
	 */
	public Long modelSeriesId;
	/**
	 * 车款类型Id
	 */
	public Long modelTypeId;
	/**
	 * 车款名称
	 */
	public String modelName;
	/**
	 * 车款说明
	 */
	public String modelDesc;

	public String typeName;

	/**
	 * Price is kept as text here, with no numeric bounds like those in
	 * JCarBrandManufacturerSeries.
	 */
	public String modelPrice;
}
