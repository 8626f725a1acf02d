/* Stand-in for IGAWorks' coupon result. */
package com.igaworks.coupon.model;

public class ValidationResultModel {
    private final boolean result;
    private final int itemKey;
    private final String message, itemName, quantity;

    public ValidationResultModel(boolean result, int itemKey, String message, String itemName, String quantity) {
        this.result = result;
        this.itemKey = itemKey;
        this.message = message;
        this.itemName = itemName;
        this.quantity = quantity;
    }

    public boolean getResult() { return result; }
    public int getItemKey() { return itemKey; }
    public String getMessage() { return message; }
    public String getItemName() { return itemName; }
    public String getQuantity() { return quantity; }
}
