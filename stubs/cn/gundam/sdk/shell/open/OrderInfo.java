/*
 * Stand-in for the UC game SDK's order, as its pay events hand it to the game.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;
    private final String orderAmount;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    /** No pay way is chosen in this stand-in, which takes no money. */
    public int getPayWay() {
        return 0;
    }
}
