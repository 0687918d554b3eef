/*
 * Carries the status code, message, token and customer id that OrderModel and UserModel inherit by
 * extending it.
 */
package com.jaltara.car.entity.baseModle;

import java.io.Serializable;

/**
 * 基础model
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = -1793832658648339045L;

    public int status;//平台默认返回给app端的状态码

    public String msg;//平台默认返回给app端的消息

    public String tokenId;//接口安全校验码

    public String customerId;//客户id

}
