/*
 * Bundles a target alias with a MessageBody and an ExtraMessage to form one push message.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

public class UmengMessageBean implements Serializable {
    private static final long serialVersionUID = 3111328894393488316L;

    public String alias;
    public MessageBody body;
    public ExtraMessage extra;

}
