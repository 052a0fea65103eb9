/*
 * Holds two status codes plus current and total sizes, which toJson serializes with Gson using the
 * field names as keys. Done is CommonActivity's fallback value.
 */
package com.dordevio.common.defination;

import com.google.gson.Gson;

public class ObbStatus {
    public static ObbStatus Done = new ObbStatus(4, 0, 0, 0);
    int status;
    int subStatus;
    long currentSize;
    long totalSize;

    public ObbStatus(int status, int subStatus, long currentSize, long totalSize) {
        this.status = status;
        this.subStatus = subStatus;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
