package com.weldera.ext.android.offers;

/** An order that earned points, and the message that tells the user. */
public class EarnPOrderInfo {

    private final String orderID;
    private final String message;

    public EarnPOrderInfo(String orderID, String message) {
        this.orderID = orderID;
        this.message = message;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getMessage() {
        return message;
    }
}
