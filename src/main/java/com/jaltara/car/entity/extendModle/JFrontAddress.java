/*
 * Holds one customer address: contact name and phone, three address lines, country, province and
 * city. Unlike the other entities it does not implement Serializable.
 */
package com.jaltara.car.entity.extendModle;

/**
 * 描述：客户地址
 */
public class JFrontAddress{

    public Long id;

    public String contactName;

    public String contactPhone;

    public String addressLine1;

    public String addressLine2;

    public String addressLine3;

    public String country;

    public String province;

    public String city;
}
