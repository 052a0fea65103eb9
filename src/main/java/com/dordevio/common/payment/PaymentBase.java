package com.dordevio.common.payment;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * A store's payment, driven by PaymentUtil; results go to the listener given to init.
 */
public interface PaymentBase {
    void init(Activity activity, PaymentListener listener);

    /**
     * Return true to consume the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onDestroy();

    void purchase(String id, int accountId, long profileId);

    void consume(String token);

    void queryUnConsumeOrders();

    void querySkuDetails(List<String> skuList);

    SkuInfo getSkuInfo(String skuId);
}
