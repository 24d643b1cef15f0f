package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * The game SDK's A/B-test module, as HostConfig looks it up.
 */
public interface IABTestService extends IService {
}
