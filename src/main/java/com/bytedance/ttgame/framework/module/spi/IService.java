package com.bytedance.ttgame.framework.module.spi;

/**
 * Marks a module interface that ServiceManager looks up.
 */
public interface IService {
}
