/*
 * Immutable order returned by the SDK server, holding an order ID, extension and product ID, of
 * which only the order ID has a getter.
 */
package com.lt.sdk.base.verify;

/**
 * SDK服务器下单结果
 */
public class UOrder {

    private final String orderID;
    private final String extension;
    private final String productID;

    public UOrder(String orderID, String extension, String productID) {
        this.orderID = orderID;
        this.extension = extension;
        this.productID = productID;
    }

    public String getOrderID() {
        return orderID;
    }
}
