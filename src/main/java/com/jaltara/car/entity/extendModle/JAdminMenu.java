/*
 * Holds one admin menu entry. menuParentId holds another entry's id, which lets entries nest, and
 * menuOrder is an ordering number.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.sql.Date;

/**
 * 后台菜单表
 */
public class JAdminMenu implements Serializable {
    public static final long serialVersionUID = 1346285848408100064L;

    public static final String MENU_ID = "menu_id";

    public Integer id;
    public String menuName;
    public Integer menuParentId;
    public String menuDesc;
    public String menuUrl;
    public String menuParameter;
    public String menuRemark;
    /**
     * java.sql.Date carries a calendar date with no time of day.
     */
    public Date menuCreateDate;
    public Integer menuCreateBy;
    public Integer menuOrder;
    public Boolean menuEnabled;
}
