/*
 * Exposes the app's custom permission name as a nested string constant.
 */
package com.jalvirel.finet;

public final class Manifest {
  public static final class permission {
    /**
     * 自定义的极光推送权限
     */
    public static final String JPUSH_MESSAGE="com.jalvirel.finet.permission.JPUSH_MESSAGE";
  }
}
