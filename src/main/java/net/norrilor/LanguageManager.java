/*
 * Manages the app's display language as an integer id from 0 to 10, where 0 follows the system
 * locale. Language codes map to ids and ids map to Locale objects. The chosen locale becomes the
 * JVM default and is pushed into the resources of the given context and of its application
 * context, and the id is saved to PreferenceStore. applySavedLanguage reads that id back on init
 * and after each configuration change.
 */
package net.norrilor;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 本地化管理器，管理应用语言配置
 */
public class LanguageManager {
    /**
     * Preference key under which the language id is stored.
     */
    private static final String LANGUAGE_KEY = "language_config";

    /**
     * SDK初始化时配置本地存储的语言
     */
    public static void init(Application application) {
        //根据sp配置设置全局的语言
        applySavedLanguage(application);
        //监听系统语言变化，保留应用内部设置的语言
        application.registerComponentCallbacks(new ConfigChangeCallbacks(application));
    }

    /**
     * 应用指定语言设置
     *
     */
    public static Context createLocalizedContext(Context context, String languageCode) {
        // Codes not listed below keep id 0, so an unknown code such as "fr" falls back to the
        // system language.
        int languageId = 0;
        switch (languageCode) {
            case "en":
                languageId = 1;
                break;
            case "th":
                languageId = 3;
                break;
            case "zh-Hans":
                languageId = 2;
                break;
            case "zh-Hant":
                languageId = 4;
                break;
            case "ja":
                languageId = 5;
                break;
            case "ko":
                languageId = 6;
                break;
            case "ar":
                languageId = 7;
                break;
            case "id":
                languageId = 8;
                break;
            case "es":
                languageId = 9;
                break;
            case "pt":
                languageId = 10;
                break;
        }
        return applyLanguage(context, languageId);
    }

    /**
     * 应用指定语言设置
     *
     * @param languageId 语言编号
     */
    public static Context applyLanguage(Context context, int languageId) {
        Locale locale = getLocaleByIndex(languageId);
        // Setting the JVM default makes getCurrentLanguage and any Locale.getDefault() caller see
        // the chosen language.
        Locale.setDefault(locale);

        // For a non-Application context, the application context is updated too, so app-wide
        // resources match; the id is then saved twice.
        if (!(context instanceof Application)) {
            updateContextLocale(context.getApplicationContext(), locale, languageId);
        }
        return updateContextLocale(context, locale, languageId);
    }

    private static Context updateContextLocale(Context context, Locale locale, int languageId) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // From Android N a new configuration context is returned; older versions mutate the locale
        // field and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
        }
        // Also updates the original resources, so code holding the old context sees the new
        // locale.
        resources.updateConfiguration(config, metrics);

        //持久化保存
        PreferenceStore.putInt(LANGUAGE_KEY, languageId, context);
        return context;
    }

    /**
     * 应用保存的语言设置
     */
    public static Context applySavedLanguage(Context context) {
        //获取保存的语言设置
        int languageId = PreferenceStore.getInt(LANGUAGE_KEY, context, 0);
        // If nothing is saved, the default 0 means the system language; a saved 5 becomes
        // Locale.JAPAN.
        return applyLanguage(context, languageId);
    }

    private static Locale getLocaleByIndex(int index) {
        switch (index) {
            // Resources.getSystem() gives the device locale rather than the app-overridden one, so
            // 0 and any id outside 1 to 10 follow the system.
            case 0:
                //跟随系统
                return getConfigLocale(Resources.getSystem().getConfiguration());
            case 1:
                return Locale.US;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return new Locale("th", "TH", "TH");
            case 4:
                return Locale.TRADITIONAL_CHINESE;
            case 5:
                return Locale.JAPAN;
            case 6:
                return Locale.KOREA;
            case 7:
                return new Locale("ar", "SA");
            // Uses Java's legacy code "in" for Indonesian; getCurrentLanguage maps it back to
            // "id".
            case 8:
                //印尼语
                return new Locale("in", "ID");
            case 9:
                return new Locale("es", "ES");
            case 10:
                return new Locale("pt", "PT");
            default:
                return getConfigLocale(Resources.getSystem().getConfiguration());
        }
    }


    private static Locale getConfigLocale(Configuration config) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale;
    }


    public static String getCurrentLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // For example, zh_TW, zh_HK or zh_MO give "zh-Hant", while zh_CN returns just "zh", not
        // "zh-Hans"; other languages return their bare language code.
        if ("zh".equalsIgnoreCase(language)) {
            if ("tw".equalsIgnoreCase(country) || "hk".equalsIgnoreCase(country) || "mo".equalsIgnoreCase(country)) {
                return "zh-Hant";
            }
        } else if("in".equalsIgnoreCase(language)){
            return "id";
        }
        return language;
    }
}
