package com.bytedance.ttgame.core;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ISdkEngineService extends IService {
    /**
     * The language the game runs in, such as "en" or "zh-Hant".
     */
    String getLanguage();
}
