/*
 * One order type's name as text, the element type of Util.orderTypeModels.
 */
package com.dravedor.mobilrestoranim.model;

public class OrderTypeModel {
    String orderType;

    public OrderTypeModel(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
