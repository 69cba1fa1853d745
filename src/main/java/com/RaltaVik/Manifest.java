/*
 * Holds a custom permission name as a constant in a nested class.
 */
package com.RaltaVik;

/** 自动生成自定义的权限文件. */
public final class Manifest {
  public static final class permission {
    /** 百度定位权限 */
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
