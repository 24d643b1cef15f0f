/*
 * Holds shared constants: integer payment result codes, and the string carrier codes that
 * ApplicationUtil.getPhoneType returns.
 */
package cn.zalrovex.sdk;

public final class G {

    /**
     * Sits outside the 10000 to 10002 range used by the other payment codes.
     */
    public final static int payException = 11111;

    public static final int PAY_NOT_SUPPORTED = 10001;

    public static final int PAY_USER_FAILE = 10002;

    /**
     * 未知错误
     */
    public static final int PAY_ERROR_UNKNOWN = 10000;

    /**
     * 手机的sim卡运营商 中国移动
     */
    public final static String imsiMobile = "1";
    /**
     * 手机的sim卡运营商 中国联通
     */
    public final static String imsiUnicom = "2";
    /**
     * 手机的sim卡运营商 中国电信
     */
    public final static String imsiDX = "3";
    /**
     * 手机的sim卡运营商 不被支持的运营商
     */
    public final static String imsiOther = "4";
}
