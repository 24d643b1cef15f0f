/*
 * Keeps the app's chosen language in force: when the system configuration changes, the saved
 * language is applied again to the context given at construction, while low-memory events do
 * nothing.
 */
package net.norrilor;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 监听配置变化，保持语言设置
 */
public class ConfigChangeCallbacks implements ComponentCallbacks {

    private Context context;

    public ConfigChangeCallbacks(Context context) {
        this.context = context;
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        //系统配置发生变化时，重新应用本地保存的语言配置
        LanguageManager.applySavedLanguage(context);
    }

    @Override
    public void onLowMemory() {

    }

}
