/*
 * Holds one admin to-do notice with title, content, author and a Timestamp, which keeps the time
 * of day, unlike java.sql.Date.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 后台代办通知表
 */
public class JAdminNotice implements Serializable {
    public static final long serialVersionUID = 2683279669510018380L;
    public Integer id;
    public String noticeContent;
    public String noticeTitle;
    public String noticeAuthor;
    public Timestamp noticeDate;
}
