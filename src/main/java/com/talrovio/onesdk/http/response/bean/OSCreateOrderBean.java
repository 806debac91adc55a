/*
 * The type into which PlatformHttp.getOrderIdOther asks for the answer's data to be parsed, so its
 * fields follow the answer's keys.
 */
package com.talrovio.onesdk.http.response.bean;

/**
 * The data of an /order/create answer; amount in fen.
 */
public class OSCreateOrderBean {

    private String order_id;
    private int amount;
    /**
     * Kept as the text the answer gives.
     */
    private String real_pid;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getReal_pid() {
        return real_pid;
    }

    public void setReal_pid(String real_pid) {
        this.real_pid = real_pid;
    }
}
