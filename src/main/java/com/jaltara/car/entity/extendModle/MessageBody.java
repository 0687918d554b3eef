/*
 * Holds a push message's title and text, carried as the body of UmengMessageBean.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 消息内容
 */
public class MessageBody implements Serializable {
    private static final long serialVersionUID = 5152026516937263047L;

    public String title;   //推送标题
    public String text;    //推送内容
}
