/*
 * Plain data holder for the upgrade check reply: a code, a message and a Data body. All fields are
 * public and can be changed; BaseUpgradeService overwrites channelId before starting an upgrade.
 */
package com.bytedance.ttgame.module.upgrade.model;

/**
 * 更新检查返回的数据结构
 */
public class UpgradeCheckResponse {
    /**
     * 返回错误码
     */
    public int code;

    /**
     * 错误信息提示
     */
    public String message;

    /**
     * 返回数据主体
     */
    public Data data;

    /**
     * BaseUpgradeService copies channelId, url, bakUrl, urlType, text, version and forceUpdate
     * from here into UpgradeCheckResult, and compares forceUpdate with 1.
     */
    public static class Data {
        /**
         * 渠道号
         */
        public String channelId;

        /**
         * APK更新包地址
         */
        public String url;

        /**
         * 备用地址
         */
        public String bakUrl;

        /**
         * 地址类型
         */
        public int urlType;

        /**
         * 更新文案
         */
        public String text;

        /**
         * 版本号
         */
        public String version;

        /**
         * 是否强制更新（1-强制更新，0或其它-非强制更新）
         */
        public int forceUpdate;

        /**
         * 状态
         */
        public int status;

        /**
         * 是否使用 Taptap 升级包
         */
        public int useTaptap;

        /**
         * SDK appId
         */
        public String appId;

        /**
         * 更新ID
         */
        public String updateId;
    }
}
