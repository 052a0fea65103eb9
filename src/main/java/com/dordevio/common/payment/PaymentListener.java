/*
 * Callbacks for a store payment's outcomes: success with receipt data, failure, cancel, and loaded
 * product details.
 */
package com.dordevio.common.payment;

import java.util.Map;

public interface PaymentListener {
    void paymentSuccess(String itemId, String orderId, String originalJson, String signature, String payload);

    void paymentFail(int errorCode, String errorMessage);

    void paymentCancel();

    void querySkuDetailComplete(Map<String, SkuInfo> skuDetails);
}
