/*
 * Lists the share panel item types and converts between them and the ShareConstant channel
 * strings. getShareItemType turns a channel string into its enum value, and getChannel does the
 * reverse. Both switches list the same 21 pairs, so a round trip through both gives back the
 * starting value. An unknown, empty or null input gives null instead of an exception.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.text.TextUtils;

import com.bytedance.ttgame.module.share.api.TTPanelItemType;
import com.bytedance.ttgame.module.share.api.constant.ShareConstant;

/**
 * Implements TTPanelItemType, so these values can be used as panel item types. A new constant
 * needs a case in both switches below; without one it maps to null in both directions.
 */
public enum TTShareItemType implements TTPanelItemType {
    WX_TIMELINE,
    WX,
    QQ,
    QZONE,
    SYSTEM,
    COPY_LINK,
    DINGDING,
    DOUYIN,
    WEIBO,
    FACEBOOK,
    LINE,
    WHATSAPP,
    INSTAGRAM,
    TIKTOK,
    TWITTER,
    KAKAO,
    FLIPCHAT,
    SNAPCHAT,
    MESSENGER,
    TOUTIAO,
    IMAGE_SHARE;

    /**
     * Enum names do not always match channel strings: "wechat" gives WX, "moments" gives
     * WX_TIMELINE and "dingding" gives DINGDING.
     */
    public static TTShareItemType getShareItemType(String channelName) {
        // TextUtils.isEmpty covers both null and empty input. Null has to be caught here because a
        // switch on a null String throws NullPointerException.
        if(TextUtils.isEmpty(channelName)) {
            return null;
        }
        // Matching is exact: "douyin" gives DOUYIN, while "Douyin" or "wx" match no case and fall
        // through to null.
        switch (channelName) {
            case ShareConstant.WECHAT:
                return TTShareItemType.WX;
            case ShareConstant.WECHAT_MOMENT:
                return TTShareItemType.WX_TIMELINE;
            case ShareConstant.QQ:
                return TTShareItemType.QQ;
            case ShareConstant.QQ_ZONE:
                return TTShareItemType.QZONE;
            case ShareConstant.SYSTEM:
                return TTShareItemType.SYSTEM;
            case ShareConstant.COPY_LINK:
                return TTShareItemType.COPY_LINK;
            case ShareConstant.DD:
                return TTShareItemType.DINGDING;
            case ShareConstant.DY:
                return TTShareItemType.DOUYIN;
            case ShareConstant.WB:
                return TTShareItemType.WEIBO;
            case ShareConstant.FACEBOOK:
                return TTShareItemType.FACEBOOK;
            case ShareConstant.LINE:
                return TTShareItemType.LINE;
            case ShareConstant.WAHTSAPP:
                return TTShareItemType.WHATSAPP;
            case ShareConstant.INSTAGRAM:
                return TTShareItemType.INSTAGRAM;
            case ShareConstant.TIKTOK:
                return TTShareItemType.TIKTOK;
            case ShareConstant.TWITTER:
                return TTShareItemType.TWITTER;
            case ShareConstant.KAKAO:
                return TTShareItemType.KAKAO;
            case ShareConstant.SNAPCHAT:
                return TTShareItemType.SNAPCHAT;
            case ShareConstant.FLIPCHAT:
                return TTShareItemType.FLIPCHAT;
            case ShareConstant.TOUTIAO:
                return TTShareItemType.TOUTIAO;
            case ShareConstant.MESSENGER:
                return TTShareItemType.MESSENGER;
            case ShareConstant.IMAGE_SHARE:
                return TTShareItemType.IMAGE_SHARE;
        }
        // Reached for any channel string not listed above.
        return null;
    }

    public static String getChannel(TTShareItemType itemType) {
        // Guarded because a switch on a null enum reference throws NullPointerException.
        if(itemType == null) {
            return null;
        }
        // Mirrors the switch above, for example WX_TIMELINE gives "moments" and WEIBO gives
        // "weibo".
        switch (itemType) {
            case WX:
                return ShareConstant.WECHAT;
            case WX_TIMELINE:
                return ShareConstant.WECHAT_MOMENT;
            case QQ:
                return ShareConstant.QQ;
            case QZONE:
                return ShareConstant.QQ_ZONE;
            case SYSTEM:
                return ShareConstant.SYSTEM;
            case COPY_LINK:
                return ShareConstant.COPY_LINK;
            case DINGDING:
                return ShareConstant.DD;
            case DOUYIN:
                return ShareConstant.DY;
            case WEIBO:
                return ShareConstant.WB;
            case FACEBOOK:
                return ShareConstant.FACEBOOK;
            case LINE:
                return ShareConstant.LINE;
            case WHATSAPP:
                return ShareConstant.WAHTSAPP;
            case INSTAGRAM:
                return ShareConstant.INSTAGRAM;
            case TIKTOK:
                return ShareConstant.TIKTOK;
            case TWITTER:
                return ShareConstant.TWITTER;
            case KAKAO:
                return ShareConstant.KAKAO;
            case SNAPCHAT:
                return ShareConstant.SNAPCHAT;
            case TOUTIAO:
                return ShareConstant.TOUTIAO;
            case FLIPCHAT:
                return ShareConstant.FLIPCHAT;
            case MESSENGER:
                return ShareConstant.MESSENGER;
            case IMAGE_SHARE:
                return ShareConstant.IMAGE_SHARE;
        }
        // Every current enum value has a case above, so this return is reached only for a constant
        // that lacks one.
        return null;
    }
}
