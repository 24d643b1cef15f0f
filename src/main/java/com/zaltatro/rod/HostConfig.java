/*
 * Holds public, mutable static strings for the app id and service endpoints, and fetches the A/B
 * test service component from the Rocket singleton on each call.
 */
package com.zaltatro.rod;

import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.rocketapi.Rocket;

public class HostConfig {
    public static String APP_Id  = "YOUR_APP_ID";
    public static String GSDK_URL = "https://gsdk.sgsnssdk.com";
    public static String PAY_URL = "http://gsdk.sgsnssdk.com";
    public static String gsdkUrl = "https://gsdk.sgsnssdk.com/gs/account/verify_user";

    public static IABTestService getABTestService(){
        return Rocket.getInstance().getComponent(IABTestService.class);
    }
}
