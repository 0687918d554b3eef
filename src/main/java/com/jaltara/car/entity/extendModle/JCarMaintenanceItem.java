/*
 * Holds one maintenance item for a car model: official and sale prices, replacement interval in
 * km, times per month, type, a default flag and a selection flag. The full constructor fills every
 * stored field except the id, leaving itemId null and isSelect false.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 汽车保养明细表
 */
public class JCarMaintenanceItem implements Serializable {
	public static final long serialVersionUID = -3224551040839948405L;
	
	/**
	 * 明细表ID，主键
	 */
	public Integer itemId;
	/**
	 * 明细名称
	 */
	public String itemName;
	/**
	 * 明细官方价格
	 */
	public Double itemOfficialPrice;
	/**
	 * 明细销售价格
	 */
	public Double itemSalePrice;
	/**
	 * 每公里更换
	 */  
	public Integer itemPerKm;
	/**
	 * 每月几次保养
	 */
	public Integer itemPerTime;
	/**
	 * 明细类型（机油，电瓶、轮胎等）
	 */
	public Integer itemType;
	/**
	 * 车款ID
	 */
	public Integer modelId;
	/**
	 * 是否默认更换
	 */
	public String itemIsDefault;
	/**
	 *是否更换
	 */
	public boolean isSelect;

	/**
	 * 明细说明
	 */
	public String itemDesc;

	public JCarMaintenanceItem() {
	}

	/**
	 * modelId is an Integer here while JCarBrandSeriesModel.modelId is a Long, so values passed
	 * between the two need converting.
	 */
	public JCarMaintenanceItem(String itemName, Double itemOfficialPrice, Double itemSalePrice, Integer itemPerKm, Integer itemPerTime, Integer itemType, Integer modelId, String itemIsDefault, String itemDesc) {
		this.itemName = itemName;
		this.itemOfficialPrice = itemOfficialPrice;
		this.itemSalePrice = itemSalePrice;
		this.itemPerKm = itemPerKm;
		this.itemPerTime = itemPerTime;
		this.itemType = itemType;
		this.modelId = modelId;
		this.itemIsDefault = itemIsDefault;
		this.itemDesc = itemDesc;
	}

}
