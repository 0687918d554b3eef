/*
 * Holds one admin role with name, description and enabled flag plus its resources, so roles and
 * resources can reference each other both ways.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.util.List;

/**
 * 后台角色表
 */
public class JAdminRoles implements Serializable {
    public static final long serialVersionUID = 9197996237993276779L;

    public static final String ROLE_ID = "role_id";

    public Integer id;
    public String roleName;
    public String roleDesc;
    public Boolean roleEnabled;
    public List<JAdminResources> resources;

}
