/*
 * Holds the fields of a WeChat Pay app payment request as strings, with one getter and setter
 * each; no validation or signing happens here. It extends BaseModel, which makes it Serializable.
 */
package com.norvalia.ehome.app;

/**
 * 微信支付请求
 */

public class WxPayRequest extends BaseModel {
    /**
     * appid:微信开放平台审核通过的应用APPID
     */
    private String appid;

    /**
     * noncestr: 随机字符串，不长于32位
     */
    private String noncestr;

    /**
     * 扩展字段
     */
    private String packageValue;

    /**
     * partnerid:微信支付分配的商户号
     */
    private String partnerid;

    /**
     * prepayid:微信返回的支付交易会话ID
     */
    private String prepayid;

    /**
     * sign:签名
     */
    private String sign;
    /**
     * timestamp:时间戳
     */
    private String timestamp;

    /**
     * trade_no:商户系统内部的订单号
     */
    private String trade_no;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    /**
     * The value is stored as given; the 32-character bound noted on the field is left to the
     * caller.
     */
    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    /**
     * sign is stored as given; this class neither computes it nor checks it against the other
     * fields.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * timestamp is text, so any numeric form must be produced by the caller.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTrade_no() {
        return trade_no;
    }

    /**
     * trade_no is independent of prepayid; nothing here links the two.
     */
    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
}
