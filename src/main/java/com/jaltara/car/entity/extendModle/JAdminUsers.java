/*
 * Holds one admin account with login name, password, display name, creation date and creator,
 * enabled flag and role list.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.sql.Date;
import java.util.List;

/**
 * 后台用户表
 */
public class JAdminUsers implements Serializable {
    public static final long serialVersionUID = -3750341174079721422L;

    public static final String USER_ID = "user_id";
    public static final String USER_ACCOUNT_COLUMN = "user_account";

    public Integer id;
    public String userAccount;
    public String userPassword;
    public String userName;
    public Date userCreateDate;
    public Integer userCreateBy;
    public Boolean userEnabled;
    /**
     * Holds role ids as Integers, not JAdminRoles objects, matching the Integer type of
     * JAdminRoles.id.
     */
    public List<Integer> userRoles;
}
