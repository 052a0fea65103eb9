// Stand-in for the Play store behind the billing client. It sells only the products that a test's
// own call lists, ends every purchase flow unpaid (only a test, from its own code, sets the flag
// that pays the next one), and keeps each purchase owned until it is consumed.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStore {
  private static final Map<String, String> sProducts = new LinkedHashMap<>();
  private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
  /** Unpaid unless a test sets it; cleared after the one flow it pays. */
  private static boolean sNextFlowPaid;
  private static int sOrderCount;

  private PlayStore() {}

  /** Puts a product on sale, with its details in Play's JSON form. */
  public static void addProduct(String sku, String title, String description, long priceAmountMicros,
      String currencyCode) throws JSONException {
    NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
    format.setCurrency(Currency.getInstance(currencyCode));
    JSONObject json = new JSONObject()
        .put("productId", sku)
        .put("type", BillingClient.SkuType.INAPP)
        .put("price", format.format(priceAmountMicros / 1_000_000.0))
        .put("price_amount_micros", priceAmountMicros)
        .put("price_currency_code", currencyCode)
        .put("title", title)
        .put("description", description);
    sProducts.put(sku, json.toString());
  }

  /** The details of the known products among skus; unknown ones are left out. */
  static List<SkuDetails> skuDetails(List<String> skus) {
    List<SkuDetails> details = new ArrayList<>();
    for (String sku : skus) {
      String json = sProducts.get(sku);
      if (json != null) {
        try {
          details.add(new SkuDetails(json));
        } catch (JSONException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return details;
  }

  static BillingResult purchase(String packageName, BillingFlowParams params, List<Purchase> out) {
    String sku = params.mSkuDetails.getSku();
    for (Purchase owned : sOwned.values()) {
      if (owned.getSku().equals(sku)) {
        return new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
            "Item is already owned.");
      }
    }
    if (!sNextFlowPaid) {
      return new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED,
          "The buyer left without paying.");
    }
    sNextFlowPaid = false;
    try {
      String token = UUID.randomUUID().toString();
      JSONObject json = new JSONObject()
          .put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", ++sOrderCount))
          .put("packageName", packageName)
          .put("productId", sku)
          .put("purchaseTime", System.currentTimeMillis())
          .put("purchaseState", 0)
          .put("purchaseToken", token)
          .put("obfuscatedAccountId", params.mAccountId)
          .put("obfuscatedProfileId", params.mProfileId)
          .put("acknowledged", false);
      Purchase purchase = new Purchase(json.toString());
      sOwned.put(token, purchase);
      out.add(purchase);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return new BillingResult(BillingClient.BillingResponseCode.OK, "");
  }

  static List<Purchase> ownedPurchases() {
    return new ArrayList<>(sOwned.values());
  }

  /** False for a token that names no owned purchase. */
  static boolean consume(String token) {
    return sOwned.remove(token) != null;
  }
}
