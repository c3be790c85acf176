package com.melretro.cstone.yicaisg;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
