/*
 * Reads LanguageManager's current language again on every getLanguage call.
 */
package com.bytedance.ttgame.core;

import net.norrilor.LanguageManager;

public class SdkEngineService implements ISdkEngineService {
    @Override
    public String getLanguage() {
        return LanguageManager.getCurrentLanguage();
    }
}
