/*
 * Read-only payment record for an order: merchant and image, original and paid amounts, the
 * discount and its amount, the order and transaction numbers, the time and the payment method.
 */
package com.norvalia.ehome.app;

public class OrderInfo {

    private String imgUrl;
    private String merchantName;
    /**
     * Money values and the discount are Strings, so any sum or comparison needs parsing first;
     * this class does none.
     */
    private String originalPrice;
    private String payMoney;
    private String orderNum;
    private String payTransactionNo;
    private String payTime;
    private String payWay;
    private String discount;
    private String discountMoney;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayTransactionNo() {
        return payTransactionNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }
}
