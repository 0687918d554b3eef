/*
 * Describes one vendor with its brand id, description, picture, pickup rule, status, order cap,
 * and busy and idle times, plus a selection flag.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 4S店
 */
public class CarVendor implements Serializable {
    private static final long serialVersionUID = -2378227791100990333L;

    public static final String BRAND_ID = "vendor_brand_id";

    public Integer vendorId;

    public String vendorName;

    public Integer vendorBrandId;  // 汽车品牌Id

    public String vendorDesc;

    public String vendorPic;

    public String vendorPickupRule;

    public String vendorStatus;

    public Integer vendorMaxOrder;

    public String vendorIdlerTime;

    public String vendorBusyHour;

    /**
     * Starts false on every new vendor.
     */
    public boolean isSelct = false;

}
