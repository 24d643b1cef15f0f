package com.bytedance.ttgame.module.rtc.api;

/**
 * Whom the player speaks to or hears in a ranged room: the team, or everyone in range.
 */
public enum RangeAudioMode {
    RANGE_AUDIO_MODE_TEAM,
    RANGE_AUDIO_MODE_WORLD
}
