/*
 * Serves as the base class for payment channel integrations. Every hook has a default: most do
 * nothing or return false, isMusicEnabled returns true, and exit and viewMoreGames post work to
 * the UI thread. loadConfig fills the name and the two path strings from an XML element, so the
 * getters return null until it has run. GameUserInfo and token are static, so their values are
 * shared by every channel instance.
 */
package cn.zalrovex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * 渠道抽象类
 *
 */
public abstract class IChannelPolicy {
    /**
     * 用户信息（豌豆信息）
     */
    public static String GameUserInfo = "请先登录";
    /**
     * Static and not final, so a value set through any subclass is what getToken returns
     * everywhere.
     */
    public static String token = "";
    public static boolean isInit = false;
    /**
     * loadConfig resets this to false, and nothing in this class sets it true; a subclass must do
     * so.
     */
    protected boolean initSuccess;
    protected String channelName;
    private String cfgPath;
    private String payPath;

    public String getCfgPath() {
        return cfgPath;
    }

    public String getPayPath() {
        return payPath;
    }

    public String getName() {
        return channelName;
    }

    public boolean getInitSuccess() {
        return initSuccess;
    }

    /**
     * A missing attribute yields "" rather than null. The method always returns true, and calling
     * it again overwrites the previous values.
     */
    public boolean loadConfig(Element element) {
        channelName = element.getAttribute("name");
        cfgPath = element.getAttribute("cfg");
        payPath = element.getAttribute("pay");
        initSuccess = false;
        return true;
    }

    /**
     * 渠道的相关信息
     */
    public String getSDKinfo() {

        // A placeholder string that subclasses replace with their own information.
        return "erro";
    }

    /**
     * 支付图标
     *
     * @param con
     */
    public Bitmap getPayIcon(Context con) {
        return null;
    }

    /**
     * 支付标题
     *
     * @param con
     */

    public String getPayTitle(Context con) {
        return "支付";
    }


    /**
     * 初始化
     *
     * @param con
     * @param gameContext
     * @param gameCode
     */
    public boolean initPolicy(Context con, String gameContext,
                              String gameCode) {
        // The base initPolicy, loginPolicy, initInApplication and payFor all return false without
        // doing anything; subclasses override them to report their own results.
        return false;
    }

    /**
     * 登录
     *
     * @param payCode
     * @param con
     * @param loginResult
     */
    public boolean loginPolicy(String payCode, Activity con,
                               final PMLoginRequest loginResult) {

        return false;
    }

    /**
     * 初始化
     *
     * @param con
     * @param gameContext
     * @param gameCode
     */
    public boolean initInApplication(Context con, String gameContext,
                                     String gameCode) {
        return false;
    }

    /**
     * 支付
     *
     * @param con
     * @param request
     * @param payParam 支付参数
     */
    public boolean payFor(Activity con, PMPayRequest request, HashMap<String, Object> payParam) {
        return false;
    }

    /**
     * 打开个人中心
     */
    public void openUserCenter() {
    }

    /**
     * 退出
     *
     * @param con
     * @param result
     */
    public void exit(final Activity con, final IExitListener result) {
        // With a null listener nothing happens. Otherwise the callback runs on the UI thread,
        // immediately if exit is already called from that thread.
        if (result != null) {
            con.runOnUiThread(new Runnable() {
                public void run() {
                    result.onNo3rdExiterProvide();
                }
            });
        }
    }

    /**
     * 登出
     *
     * @param con
     * @param result
     */
    public void loginOut(final Activity con, final LoginOutListener result) {

    }


    /**
     * 是否启用音乐
     *
     * @param con
     */
    public boolean isMusicEnabled(Activity con) {
        // Music stays enabled unless a subclass overrides this.
        return true;
    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onStart(Activity activity) {

    }

    public void AppUpdate() {

    }

    /**
     * 显示另外的其他游戏
     *
     * @param con
     */
    public void viewMoreGames(final Activity con) {
        // The dialog is built inside runOnUiThread because Android views must be created on the UI
        // thread. This callback can be invoked from any thread.
        con.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder dlg = new AlertDialog.Builder(con);
                dlg.setMessage("这里是渠道的更多游戏").create().show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    /**
     * 用户创建角色触发此方法
     *
     * @param roleMap 角色信息
     */

    public void userCreated(HashMap<String, Object> roleMap) {

    }

    /**
     * 角色等级提升触发的方法
     *
     * @param roleMap 角色信息
     */
    public void LevelUp(HashMap<String, Object> roleMap) {
    }

    /**
     * 用户登录触发的方法
     *
     * @param roleMap 角色信息
     */
    public void LoginSuccessed(HashMap<String, Object> roleMap) {

    }

    public void PaySuccess() {
    }

    /**
     * Activity.onCreate()
     *
     * @param activity
     */
    public void onCreate(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onReStart(Activity activity) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Returns the shared static value, which starts as the placeholder prompt until something
     * assigns it.
     */
    public static final String getUserInfo() {
        return GameUserInfo;
    }

    public static final String getToken() {
        return token;
    }
}
