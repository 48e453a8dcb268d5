// Stand-in for the UC game SDK: the order of a payment that went through.
package cn.uc.gamesdk.info;

public class OrderInfo {
    private final float orderAmount;
    private final String orderId;

    public OrderInfo(float orderAmount, String orderId) {
        this.orderAmount = orderAmount;
        this.orderId = orderId;
    }

    public float getOrderAmount() { return orderAmount; }
    public String getOrderId() { return orderId; }
}
