/*
 * Keeps one static SDK open id that any caller can set or read.
 */
package cn.zalrovex;

public class Appconfig {
    private static String sSdkOpenId;

    public static void setSkdOpenId(String sdkOpenId){
        sSdkOpenId=sdkOpenId;
    }

    public static String getSdkOpenId(){
        return sSdkOpenId;
    }
}
