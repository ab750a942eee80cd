/*
 * Holds one row of the order table in memory, with plain getters and setters for each column.
 * OrderDaoImpl fills it from cursors and reads it back into ContentValues. toString prints only
 * id, orderId and payParams.
 */
package com.eltator.gamesdk.sql.dao;

public class Order {
    // 表id
    private int id;
    // 订单号
    private String orderId;
    // 支付参数
    private String payParams;
    // 订单类型
    private String type;
    //是否上报失败
    private int isReportFail;

    public int getId() {
        return id;
    }

    /**
     * The value is stored in an integer column. The DAO's delete compares it as text, so 1 is
     * matched as "1".
     */
    public int getIsReportFail() {
        return isReportFail;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParams() {
        return payParams;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", payParams='" + payParams + '\'' +
                '}';
    }
}
