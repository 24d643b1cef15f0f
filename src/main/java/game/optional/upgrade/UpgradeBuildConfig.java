/*
 * Compile-time constants describing this release build of the upgrade module: debugging off, its
 * library package, build type, flavor and version numbers.
 */
package game.optional.upgrade;

public final class UpgradeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.bytedance.ttgame.module.upgrade.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.3.1";
  public static final String SDK_VERSION = "2.3.1";
}
