/*
 * Describes one admin resource by URL, description and enabled flag, together with the roles
 * attached to it. JAdminRoles holds the list in the other direction.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.util.List;

public class JAdminResources implements Serializable {
    public static final long serialVersionUID = 4285001826898389564L;

    public static final String RESOURCE_ID = "resource_id";

    public Integer id;
    public String resourceUrl;
    public String resourceDesc;
    public Boolean resourceEnabled;
    public List<JAdminRoles> roles;
}
