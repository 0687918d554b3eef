/*
 * Holds one banner record: its id, display order, image and link addresses, show flag, type,
 * creator and create and update times. Start, end, create and update times and the show flag are
 * kept as strings, so any parsing or comparison is left to the code that reads them.
 */
package com.jaltara.car.entity.baseModle;

import java.io.Serializable;

public class AdminBanner implements Serializable {
    /**
     * A fixed version id keeps serialized banners readable when the field list changes.
     */
    public static final long serialVersionUID = -1793832658648339045L;

    /**
     * banner_id
     */
    public Integer bannerId;
    /**
     * banner排序号
     */
    public Integer bannerDisplayOrder;
    /**
     * banner图片地址
     */
    public String bannerImg;
    /**
     * banner结束时间
     */
    public String bannerEndTime;
    /**
     * banner开始时间
     */
    public String bannerStartTime;
    /**
     * banner是否显示
     */
    public String bannerIsShow;
    /**
     * banner创建时间
     */
    public String bannerCreateTime;
    /**
     * banner更新时间
     */
    public String bannerUpdateTime;
    /**
     * banner type 横幅
     */
    public Integer bannerType;
    /**
     * banner 地址
     */
    public String bannerUrl;
    /**
     * banner 创建者
     */
    public Integer bannerCreateBy;
}
