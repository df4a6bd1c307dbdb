package com.bl.lqdlm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
