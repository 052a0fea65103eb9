package com.dordevio.google.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayStore;
import com.dordevio.common.util.PaymentUtil;
import com.dordevio.common.util.UnityToAndroid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PaymentTest extends AppHarness {
  private void sell(String... skus) throws Exception {
    for (String sku : skus) {
      // Every product costs 990000 micros in USD, which PlayStore formats as 990000 / 1,000,000 =
      // 0.99, shown as $0.99.
      PlayStore.addProduct(sku, "Title " + sku, "About " + sku, 990000, "USD");
    }
  }

  @Test
  public void queriedDetailsReachTheGameAndGetSkuInfo() throws Exception {
    sell("gem_1", "gem_2");
    start();
    UnityToAndroid.QuerySkuDetails("[]");
    // An empty id list brings no OnQuerySkuDetailComplete message at all, not an empty array.
    assertTrue(heard("OnQuerySkuDetailComplete").isEmpty());

    UnityToAndroid.QuerySkuDetails("[\"gem_1\",\"unknown\"]");
    JSONArray details = new JSONArray(lastHeard("OnQuerySkuDetailComplete"));
    // unknown is not on sale, so only gem_1 comes back.
    assertEquals(1, details.length());
    JSONObject gem = details.getJSONObject(0);
    assertEquals("gem_1", gem.getString("productId"));
    assertEquals("$0.99", gem.getString("price"));
    assertEquals(990000, gem.getLong("price_amount_micros"));
    assertEquals("gem_1", PaymentUtil.GetSkuInfo("gem_1").getObj().getString("productId"));
    // gem_2 is on sale but was never queried, so GetSkuInfo has nothing for it.
    assertNull(PaymentUtil.GetSkuInfo("gem_2"));
  }

  @Test
  public void moreThanFifteenIdsGoInBatches() throws Exception {
    List<String> skus = new ArrayList<>();
    for (int i = 0; i < 32; i++) {
      skus.add("sku_" + i);
    }
    sell(skus.toArray(new String[0]));
    start();
    UnityToAndroid.QuerySkuDetails(new JSONArray(skus).toString());
    // Thirty-two ids still bring exactly one message, and it holds all 32 details.
    assertEquals(1, heard("OnQuerySkuDetailComplete").size());
    assertEquals(32, new JSONArray(lastHeard("OnQuerySkuDetailComplete")).length());
  }

  @Test
  public void purchaseIsCancelledUnpaidAndSucceedsPaid() throws Exception {
    sell("gem_1");
    start();
    UnityToAndroid.Purchase("gem_1", 5, 77L);
    JSONObject notQueried = new JSONObject(lastHeard("OnPurchaseFail"));
    // Buying before gem_1's details were queried fails with c set to -1, which is none of the
    // stub's BillingResponseCode values.
    assertEquals(-1, notQueried.getInt("c"));

    UnityToAndroid.QuerySkuDetails("[\"gem_1\"]");
    UnityToAndroid.Purchase("gem_1", 5, 77L);
    // The unpaid flow ends USER_CANCELED, which the game hears as an empty OnPurchaseCancel
    // message.
    assertEquals("", lastHeard("OnPurchaseCancel"));
    assertTrue(heard("OnPurchaseSuccess").isEmpty());

    payNextFlow();
    UnityToAndroid.Purchase("gem_1", 5, 77L);
    JSONObject success = new JSONObject(lastHeard("OnPurchaseSuccess"));
    assertEquals("gem_1", success.getString("i"));
    // The game's second and third Purchase arguments come back as strings under s and p; j holds
    // Play's purchase JSON and o its orderId.
    assertEquals("5", success.getString("s"));
    assertEquals("77", success.getString("p"));
    JSONObject original = new JSONObject(success.getString("j"));
    assertEquals(success.getString("o"), original.getString("orderId"));

    // Owned until consumed: the store refuses to sell it again.
    payNextFlow();
    UnityToAndroid.Purchase("gem_1", 5, 77L);
    // 7 is ITEM_ALREADY_OWNED: gem_1 was never consumed, and PlayStore checks ownership before
    // payment.
    assertEquals(7, new JSONObject(lastHeard("OnPurchaseFail")).getInt("c"));
  }

  @Test
  public void unconsumedOrdersAreListedUntilConsumed() throws Exception {
    sell("gem_1", "gem_2");
    start();
    UnityToAndroid.QuerySkuDetails("[\"gem_1\",\"gem_2\"]");
    payNextFlow();
    UnityToAndroid.Purchase("gem_1", 1, 2L);
    payNextFlow();
    UnityToAndroid.Purchase("gem_2", 1, 2L);
    // The first success message is the gem_1 purchase, and its token is read from the purchase
    // JSON under j.
    String token = new JSONObject(new JSONObject(heard("OnPurchaseSuccess").get(0)).getString("j")).getString("purchaseToken");

    UnityToAndroid.QueryUnConsumeOrders();
    // The two purchases heard, plus the two unconsumed orders reported again as OnPurchaseSuccess,
    // make 4.
    assertEquals(4, heard("OnPurchaseSuccess").size());
    UnityToAndroid.Consume(token);
    UnityToAndroid.QueryUnConsumeOrders();
    List<String> successes = heard("OnPurchaseSuccess");
    // After gem_1 is consumed only gem_2 is still owned, so the query adds one message, the fifth,
    // for gem_2.
    assertEquals(5, successes.size());
    assertEquals("gem_2", new JSONObject(successes.get(4)).getString("i"));
  }
}
