/*
 * Pairs a message type with extra data held as one string rather than a map object, for the extra
 * part of UmengMessageBean.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

public class ExtraMessage implements Serializable {
    private static final long serialVersionUID = 5719421190289510658L;

    public String messageType;
    public String map;
}
