package com.dordevio.common.payment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, as the store's JSON gives them.
 */
public class SkuInfo {
    private final JSONObject mObj;

    public SkuInfo(String json) throws JSONException {
        mObj = new JSONObject(json);
    }

    public JSONObject getObj() {
        return mObj;
    }
}
