package com.RaltaVik;

/** 自动生成APP相关的配置文件. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
