/*
 * Serializable holder for one coupon's code, value, price, status and its used and self-use flags,
 * exposed as public fields.
 */
package com.dalvelix.pyrus.bean.gsonJavaBean;

import java.io.Serializable;

public class Coupon implements Serializable {
    public boolean selfUse;
    public String code;
    public int value;
    public boolean used;
    public int status;
    public float price;
}
