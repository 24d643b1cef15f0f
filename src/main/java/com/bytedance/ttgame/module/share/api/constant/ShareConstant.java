/*
 * Channel name strings for each share target, about twenty in all; TTShareItemType maps each
 * string to an enum value and maps it back.
 */
package com.bytedance.ttgame.module.share.api.constant;

public interface ShareConstant {
    /**
     * The values are matched exactly and case-sensitively by the switch in
     * TTShareItemType.getShareItemType, so callers must pass these exact lower-case strings.
     */
    String WECHAT = "wechat";

    String WECHAT_MOMENT = "moments";

    String QQ = "qq";

    String QQ_ZONE = "qzone";

    String TIKTOK = "tiktok";

    String DY = "douyin";

    String TOUTIAO = "toutiao";

    String WB = "weibo";

    String DD = "dingding";

    String SYSTEM = "sys_share";

    String COPY_LINK = "copy_link";

    String IMAGE_SHARE = "image_share";

    String LINE = "line";
    String KAKAO = "kakao";
    String WAHTSAPP = "whatsapp";
    String INSTAGRAM = "instagram";
    String TWITTER = "twitter";
    String MESSENGER = "messenger";
    String SNAPCHAT = "snapchat";
    String FACEBOOK = "facebook";
    String FLIPCHAT = "flipchat";
}
