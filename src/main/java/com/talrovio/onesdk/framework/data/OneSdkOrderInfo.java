/*
 * A plain holder of an order id, an int price and a real id, with getters and setters only.
 * Nothing in it checks or converts the values.
 */
package com.talrovio.onesdk.framework.data;

/**
 * The order a payment result carries back to the game.
 */
public class OneSdkOrderInfo {

    private String order_id;
    /**
     * An int, so an unset price reads 0.
     */
    private int price;
    private String real_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getReal_id() {
        return real_id;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }
}
