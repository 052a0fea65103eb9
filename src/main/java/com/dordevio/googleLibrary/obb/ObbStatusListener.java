package com.dordevio.googleLibrary.obb;

import com.dordevio.common.defination.ObbStatus;

/**
 * Callback that receives each expansion-file status DownloadHelper reports.
 */
public interface ObbStatusListener {
  void onStatusUpdated(ObbStatus status);
}
