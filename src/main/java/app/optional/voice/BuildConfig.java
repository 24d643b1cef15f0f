package app.optional.voice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.voice.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";

  public static final String SDK_VERSION = "2.3.1";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.3.1";
}
