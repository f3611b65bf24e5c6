/*
 * Serializable result of a coupon exchange: a success flag, a message, and three lists of coupons
 * for used, created and activity codes.
 */
package com.dalvelix.pyrus.bean.gsonJavaBean;

import java.io.Serializable;
import java.util.List;

public class ExchangeInfo implements Serializable {
    public List<Coupon> usedCodes;
    public List<Coupon> createdCodes;
    public List<Coupon> activityCodes;
    public boolean success;
    public String message;
}
