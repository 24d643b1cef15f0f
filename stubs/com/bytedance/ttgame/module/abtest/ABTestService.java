/*
 * Stand-in for the game SDK's A/B-test module, which is not rebuilt here: it has no experiments.
 */
package com.bytedance.ttgame.module.abtest;

import com.bytedance.ttgame.module.abtest.api.IABTestService;

public class ABTestService implements IABTestService {
}
