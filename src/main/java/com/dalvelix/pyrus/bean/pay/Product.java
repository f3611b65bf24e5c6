/*
 * Mutable product record whose fields are all filled by the constructor and then read or replaced
 * through getters and setters; zmWealth is set only by the constructor and has no accessor.
 */
package com.dalvelix.pyrus.bean.pay;

public class Product {
    private int id;
    private String product_name;
    private int product_type;
    private float price;
    private int zmWealth;

    private float salePrice;


    /**
     * The argument order is id, name, type, zmWealth, then price and salePrice, which differs from
     * the field order above.
     */
    public Product(int id, String product_name, int product_type, int zmWealth, float price, float salePrice) {
        this.product_name = product_name;
        this.product_type = product_type;
        this.price = price;
        this.id = id;
        this.salePrice = salePrice;
        this.zmWealth = zmWealth;
    }

    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public int getProductType() {
        return product_type;
    }

    public void setProductType(int product_type) {
        this.product_type = product_type;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Takes an int that is widened into the float field, so only whole-number prices can be set
     * here, while the constructor accepts fractional ones.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getSalePrice() {
        return salePrice;
    }

    /**
     * Like setPrice, an int argument widened to float, so fractional sale prices come only from
     * the constructor.
     */
    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }
}
