package com.bytedance.ttgame.framework.module.spi;

/**
 * A module that drops what it holds when the SDK releases it.
 */
public interface IReleasable {
    void onRelease();
}
