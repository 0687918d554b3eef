/*
 * Holds one line of an order: name, price, quantity, retail and sale prices, and the orderId of
 * the order it belongs to.
 */
package com.jaltara.car.entity.extendModle;

import java.io.Serializable;

/**
 * 描述：订单项表
 */
public class JFrontOrderItem implements Serializable{
    public static final long serialVersionUID = -4798089892895570668L;
    public static final String ORDER_ITEM_ID = "order_item_id";
    public static final String ORDER_ID = "order_id";
/**
*商品名称
*/
  public String itemName;
/**
*商品售价(拟售价格)
*/
  public Double itemPrice;
/**
*商品数量
*/
  public Double itemQuantity;
/**
*商品原零售价
*/
  public Double itemRetailPrice;
/**
*商品拟售价
*/
  public Double itemSalePrice;
/**
*订单表Id OrderId
*/
  public Long orderId;
    
    public JFrontOrderItem() {
    }

    /**
     * Fills every field except orderItemId, which stays null.
     */
    public JFrontOrderItem(String itemName, Double itemPrice, Double itemQuantity, Double itemRetailPrice, Double itemSalePrice, Long orderId) {
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemQuantity = itemQuantity;
        this.itemRetailPrice = itemRetailPrice;
        this.itemSalePrice = itemSalePrice;
        this.orderId = orderId;
    }

    /**
     * OrderItemId，主键
     */
    public Long orderItemId;
    

}
