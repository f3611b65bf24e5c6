package com.dalvelix.pyrus.bean.pay;

/**
 * An order the server created for a product (Gson, field names as in the JSON).
 */
public class Order {

    private String id;
    private float orderAmount;

    public String getId() {
        return id;
    }

    public float getOrderAmount() {
        return orderAmount;
    }
}
