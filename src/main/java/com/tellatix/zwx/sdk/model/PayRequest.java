/*
 * Holds one payment's parameters as strings, filled through setters. Only pricePointName, money
 * and cpParam have getters. The selection dialog shows the name and the money. WeChatPay sends the
 * money and cpParam and reports cpParam as the order id. Money is text in fen, so "600" means six
 * yuan. A field stays null until its setter is called.
 */
package com.tellatix.zwx.sdk.model;

/**
 * 支付请求参数
 */
public class PayRequest {

    private String appId;
    private String pricePointId;
    private String channelId;
    private String qd;
    private String key;
    private String pricePointName;
    private String pricePointDec;
    /**
     * 金额，单位分
     */
    private String money;
    /**
     * 订单号
     */
    private String cpParam;
    private String payType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPricePointId(String pricePointId) {
        this.pricePointId = pricePointId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPricePointName() {
        return pricePointName;
    }

    public void setPricePointName(String pricePointName) {
        this.pricePointName = pricePointName;
    }

    public void setPricePointDec(String pricePointDec) {
        this.pricePointDec = pricePointDec;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCpParam() {
        return cpParam;
    }

    public void setCpParam(String cpParam) {
        this.cpParam = cpParam;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
