/*
 * Compile-time constants describing this release build of the translate module: debugging off, its
 * library package, build type, flavor and version numbers.
 */
package game.optional.translate;

public final class TranslateBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.bytedance.ttgame.module.translate.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.3.1";
  public static final String SDK_VERSION = "2.3.1";
}
