package com.dordevio.googleLibrary;

public final class BuildConfig {
  public static final boolean CHECK_OBB = true;
  /** The expansion file carries the version code of the APK it came with. */
  public static final int OBB_VERSION = 78;
  /** The main expansion file's size in bytes. */
  public static final Long OBB_SIZE = 104857600L;
}
