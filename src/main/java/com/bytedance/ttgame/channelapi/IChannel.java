/*
 * Defines what a login and payment channel supplies to the SDK: setup, login variants, payment,
 * logout and exit, real-name checks, phone-password actions, role events and forwarded activity
 * callbacks. Only login and pay are abstract. Every other method has a default that does nothing,
 * reports a fixed result to its callback, or returns a neutral value such as false, null, 0, -1 or
 * an empty string. The defaults of init, initOnHomeActivity and logout report code 0, while
 * isVerifyV2, realNameVerify and switchLogin report code 1.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IChannel {
    /**
     * The default ignores the context, sandbox flag and secret and calls back at once with code 0
     * and an empty string, so the callback must not be null.
     */
    default void init(Context context, boolean sandbox, String oppoAppSecret, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    void login(Activity activity, String loginType, IChannelCallback<String> callback);

    void pay(Activity activity, String orderId, String productId, String payExtraInfo, IChannelCallback<ChannelPayResult> callback);

    /**
     * Like the other login defaults here, this never invokes the callback, so a caller waiting on
     * it gets no result unless the channel overrides it.
     */
    default void loginToutiao(Activity activity, IChannelCallback<String> callback) {
    }

    default void loginDouyin(Activity activity, IChannelCallback<String> callback) {
    }

    default void loginVisitor(Activity activity, IChannelCallback<String> callback) {
    }

    default void loginPhoneWithPassword(Activity activity, String phone, String password, IChannelCallback<String> callback) {

    }

    default void loginPhoneWithCode(Activity activity, String phone, String code, IChannelCallback<String> callback) {

    }

    default void initOnHomeActivity(Activity activity, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    default void initOnHomeDestroyActivity(Activity activity) {

    }

    default void logout(Activity activity, IChannelCallback<String> callback) {
        callback.onResult(0, "");
    }

    /**
     * 退出游戏
     */
    default void exit(Context activity, IChannelCallback<String> callback) {

        // The default finishes at once with code 0 and the text "custom dialog" instead of showing
        // anything.
        callback.onResult(0, "custom dialog");

    }

    /**
     * sdk账号登录成功回调
     */
    default IChannelCallback<String> getGsdkLoginSuccCallback() {
        // Null means no login-success callback is provided, so callers must check before using it.
        return null;
    }

    /**
     * 渠道账号登出成功回调
     */
    default IChannelCallback<String> getGsdkLogoutSuccCallback() {
        return null;
    }

    /**
     * 打开用户中心
     */
    default int openUserCenter(Activity activity, IChannelCallback<String> callback) {
        // The default returns 0 without ever calling the callback.
        return 0;
    }

    default void isVerifyV2(Activity activity, IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        // A fresh info object with isVerify false is reported with code 1, so an unoverridden
        // channel always looks unverified.
        ChannelRealNameVerifyInfo res = new ChannelRealNameVerifyInfo();
        res.isVerify = false;
        callback.onResult(1, res);
    }

    default void realNameVerify(Activity activity, int realNameType, IChannelCallback<ChannelRealNameVerifyInfo> callback) {
        ChannelRealNameVerifyInfo res = new ChannelRealNameVerifyInfo();
        res.isVerify = false;
        callback.onResult(1, res);
    }

    /**
     * 切换账号
     */
    default void switchLogin(Activity activity, IChannelCallback<String> callback) {
        // The default rejects switching with code 1 and an empty message.
        callback.onResult(1, "");
    }

    /**
     * 检查手机是否设置过密码
     */
    default void checkPhoneHasPassword(Activity activity, String phone, IChannelCallback<Boolean> callback) {
    }

    /**
     * 无UI登录
     */
    default void loginNoUI(Activity activity, int timeoutMSec, IChannelCallback<String> callback) {
    }

    /**
     * true-需要进行隐私协议校验
     */
    default boolean isNeedPrivateVerify(boolean isTTMini) {
        // With the default false, privacy checks are skipped whatever isTTMini is.
        return false;
    }

    /**
     * true-支持无UI自动登录
     */
    default boolean isCanAutoLoginNoUI() {
        return false;
    }


    /**
     * 重置当前手机密码
     */
    default void resetCurrentPhonePassword(Activity activity, String phone, String captcha, IChannelCallback<Boolean> callback) {
    }

    /**
     * 发送验证码
     */
    default void sendcode(Activity activity, String phone) {
    }

    /**
     * 发送修改密码的验证码
     */
    default void sendcodeForChangePwd(Activity activity) {
    }

    /**
     * 设置手机密码
     */
    default void setCurrentPhonePassword(Activity activity, String password, IChannelCallback<Boolean> callback) {
    }

    /**
     * 判断是否是第一次登录
     *
     * @return true-是第一次登录 false-不是第一次登录
     */
    default boolean isFirstLogin() {
        return false;
    }

    /**
     * 获取服务器登录相关参数
     */
    default Map<String, String> provideGsdkServerLoginParams() {
        // Null means the channel adds no extra parameters to the server login request.
        return null;
    }

    default boolean isNeedloginNotifyServerOrderInfo() {
        return false;
    }

    default String noticeServerUrl() {
        // An empty string means no notice URL is configured.
        return "";
    }

    default void enterGame(final Activity context, final String eventType) {

    }

    /**
     * 角色创建
     */
    default void createNewRole(final Activity context, final String eventType) {

    }

    /**
     * 角色升级
     */
    default void roleLevelUp(final Activity context, final String eventType) {

    }

    default void roleExit(final Activity context, final String eventType) {

    }

    default void onRestart(Activity activity) {

    }

    default void onNewIntent(Activity activity, Intent intent) {

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    default void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    default void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    default long getTTUserId() {
        // -1 stands for no known user id, and getTTUserType uses the same convention.
        return -1;
    }

    default int getTTUserType() {
        return -1;
    }

    default boolean isAvailable(String channel) {
        // With the default, every channel name is reported as unavailable.
        return false;
    }

    default ILifecycleCallback getLifecycleCallback() {
        return null;
    }

    default void registerAccountChangeCallback(Context context, IChannelAccountChangeCallback callback) {
    }

    default boolean provideGsdkSecureInfoMethods() {
        return false;
    }

}
