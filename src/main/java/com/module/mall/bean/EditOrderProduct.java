/*
 * A mutable pair of an order item id and its discount, which MallHttpClient.changePrice copies
 * into one ModifyStu entry each.
 */
package com.module.mall.bean;

public class EditOrderProduct {

    private long orderStuId;
    private float discount;

    public EditOrderProduct(long orderStuId, float discount) {
        this.orderStuId = orderStuId;
        this.discount = discount;
    }

    public long getOrderStuId() {
        return orderStuId;
    }

    public void setOrderStuId(long orderStuId) {
        this.orderStuId = orderStuId;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
