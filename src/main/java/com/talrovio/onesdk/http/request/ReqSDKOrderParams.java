/*
 * Copies three entries from the game's pay map into final fields once, at construction.
 */
package com.talrovio.onesdk.http.request;

import java.util.Map;

/**
 * The game's pay params: product_id, product_name and price in fen (0 when missing).
 */
public class ReqSDKOrderParams {

    private final String productId;
    private final String productName;
    private final int price;

    public ReqSDKOrderParams(Map<String, Object> params) {
        productId = (String) params.get("product_id");
        productName = (String) params.get("product_name");
        Object price = params.get("price");
        // Any value type is parsed through its toString, so 600 and "600" both give 600. Text that
        // is not an int throws NumberFormatException.
        this.price = price == null ? 0 : Integer.parseInt(price.toString());
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }
}
