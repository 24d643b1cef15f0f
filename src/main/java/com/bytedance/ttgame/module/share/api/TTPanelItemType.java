package com.bytedance.ttgame.module.share.api;

/**
 * An item a share panel can show.
 */
public interface TTPanelItemType {
}
