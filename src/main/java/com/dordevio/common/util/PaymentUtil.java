/*
 * Holds one payment backend in static state and relays between it and Unity. CreatePay stores the
 * backend and initializes it with a listener that turns each purchase, failure, cancel and
 * product-detail callback into a Unity message, packing the data as JSON. The activity lifecycle
 * hooks forward to the backend, and the remaining static methods pass Unity's requests straight
 * through. CreatePay must be called before Purchase, Consume, QueryUnConsumeOrders,
 * QuerySkuDetails or GetSkuInfo, which use the backend without a null check, and again after
 * OnDestroy, which clears it.
 */
package com.dordevio.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dordevio.common.payment.PaymentBase;
import com.dordevio.common.payment.PaymentListener;
import com.dordevio.common.payment.SkuInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PaymentUtil
{
    //支付
    private static PaymentBase m_payment;

    public static void CreatePay(PaymentBase pay, Activity activity)
    {
        m_payment = pay;
        m_payment.init(activity, new PaymentListener()
        {
            @Override
            public void paymentSuccess(String itemId, String orderId, String originalJson, String signature, String payload)
            {
                try
                {
                    // Single-letter keys: o order id, j original JSON, p payload, i item id, s
                    // signature; whatever reads this message must use the same keys.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("o", orderId);
                    jsonObject.put("j", originalJson);
                    jsonObject.put("p", payload);
                    jsonObject.put("i", itemId);
                    jsonObject.put("s", signature);
                    AndroidToUnity.SendMessageToUnity("OnPurchaseSuccess", jsonObject.toString());
                } catch (JSONException e)
                {
                    Logger.e("OnPurchaseSuccess", e.getCause());
                }
            }

            @Override
            public void paymentFail(int errorCode, String errorMessage)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("c", errorCode);
                    jsonObject.put("m", errorMessage);
                    AndroidToUnity.SendMessageToUnity("OnPurchaseFail", jsonObject.toString());
                } catch (JSONException e)
                {
                    Logger.e("OnPurchaseFail", e.getCause());
                }
            }

            @Override
            public void paymentCancel()
            {
                // A cancel carries no data, so an empty string is sent as the parameter.
                AndroidToUnity.SendMessageToUnity("OnPurchaseCancel", "");
            }

            @Override
            public void querySkuDetailComplete(Map<String, SkuInfo> skuDetails)
            {
                // Each product becomes one array element from getObj, in the map's iteration
                // order; an empty map sends "[]".
                JSONArray jsonArray = new JSONArray();
                Set<Map.Entry<String, SkuInfo>> entrySet = skuDetails.entrySet();
                for (Map.Entry<String, SkuInfo> entry : entrySet)
                {
                    jsonArray.put(entry.getValue().getObj());
                }

                AndroidToUnity.SendMessageToUnity("OnQuerySkuDetailComplete", jsonArray.toString());
            }
        });
    }

    public static void OnDestroy()
    {
        if (m_payment != null)
        {
            m_payment.onDestroy();
            m_payment = null;
        }
    }

    public static void OnResume()
    {
        if (m_payment != null)
        {
            m_payment.onResume();
        }
    }

    public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Returns false when no backend is set, and otherwise whatever the backend reports for
        // this result.
        return m_payment != null && m_payment.onActivityResult(requestCode, resultCode, data);
    }

    public static void Purchase(final String itemId, final int accountId, final long profileId)
    {
        m_payment.purchase(itemId, accountId, profileId);
    }

    public static void Consume(final String token)
    {
        m_payment.consume(token);
    }

    public static void QueryUnConsumeOrders()
    {
        m_payment.queryUnConsumeOrders();
    }

    public static void QuerySkuDetails(String storeProducts)
    {
        // Expects a JSON array of strings; for example, ["gem_small","gem_large"] gives a
        // two-element list that is passed unchanged to the backend.
        List<String> skuItems = new Gson().fromJson(storeProducts, new TypeToken<List<String>>()
        {
        }.getType());

        m_payment.querySkuDetails(skuItems);
    }

    public static SkuInfo GetSkuInfo(String itemId)
    {
        return m_payment.getSkuInfo(itemId);
    }
}
