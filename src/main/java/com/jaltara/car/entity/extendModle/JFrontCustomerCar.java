/*
 * Holds one car owned by a customer: brand, series and model, plate, engine number, mileage, price
 * and a vendor. getCarVendor creates and stores an empty CarVendor on its first call, so it never
 * returns null.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 客户爱车表
 */
public class JFrontCustomerCar implements Serializable {
	public static final long serialVersionUID = 1373470512726373978L;
	
	public static final String CUSTOMER_ID = "customer_id";
	
	public static final String CAR_ID = "car_id";
	
	/**
	 * CustomerCarId，主键
	 */
	public Long carId;
	/**
	 * Customer Id
	 */
	public String customerId;
	/**
	 * 汽车牌子名称（宝马，奥迪）
	 */
	public String carBrandName;
	/**
	 * 汽车车型（bmw 730li）
	 */
	public String carBrandSeriesId;
	/**
	 * 汽车具体车型（bmw 730li v6）
	 */
	public Long carBrandModelId;
	/**
	 * 汽车图片路径
	 */
	public String carBrandImgurl;
	/**
	 * 汽车牌照
	 */
	public String carNumber;
	/**
	 * 汽车发动机号
	 */
	public String carEngineNumber;
	/**
	 * 创建日期
	 */
	public String carCreateDate;
	/**
	 * 客户名称
	 */
	public String customerName;

	public Long carKm;
	/**
	 * 车款名称
	 */
	public String carBrandModelName;
	public Long carBrandModelPrice;

	public CarVendor carVendor;

	/**
	 * Reading carVendor directly can still give null before the first getCarVendor call. Once it
	 * has run, later calls and the field share the same instance.
	 */
	public CarVendor getCarVendor() {
		if (carVendor==null){
			carVendor=new CarVendor();
		}
		return carVendor;
	}
	public boolean isSelect;

	/**
	 * vendorId is a String here, though CarVendor.vendorId is an Integer.
	 */
	public String vendorId;

	public String totaleMoney;
}
