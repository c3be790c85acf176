/*
 * Permission name strings under the app's package, kept as constants for other code to reference.
 */
package com.melretro.cstone.yicaisg;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.melretro.cstone.yicaisg.permission.JPUSH_MESSAGE";
    public static final String yicaisg="getui.permission.GetuiService.com.melretro.cstone.yicaisg";
  }
}
