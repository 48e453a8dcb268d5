/*
 * Turns the SDK's pay answer into the five arguments of JniCallback.nativePayCallback; the message
 * argument is always empty and the fourth argument always 0.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

/**
 * Hands the SDK's pay result to the game, with the amount and order id of the order when there
 * is one.
 */
public class PayListener implements UCCallbackListener<OrderInfo> {
    private static final PayListener INSTANCE = new PayListener();

    public static PayListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void callback(int code, OrderInfo order) {
        // A failed pay can bring no order, as the -10 before init does, and the game then gets
        // amount 0 and an empty order id: pay[-10, , 0.0, 0, ].
        if (order == null) {
            JniCallback.nativePayCallback(code, "", 0, 0, "");
        } else {
            JniCallback.nativePayCallback(code, "", order.getOrderAmount(), 0, order.getOrderId());
        }
    }
}
