// Stand-in for the Adjust SDK, served only as an AAR for Gradle; it reports to a server that this
// machine can't reach.
package com.adjust.sdk;

public class AdjustEvent {
  final String mEventToken;
  Double mRevenue;
  String mCurrency;
  String mOrderId;

  public AdjustEvent(String eventToken) {
    mEventToken = eventToken;
  }

  public void setRevenue(double revenue, String currency) {
    mRevenue = revenue;
    mCurrency = currency;
  }

  public void setOrderId(String orderId) {
    mOrderId = orderId;
  }
}
