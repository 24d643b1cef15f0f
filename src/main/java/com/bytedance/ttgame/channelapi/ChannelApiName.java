/*
 * Holds string keys naming channel features: verification status, real-name verification, password
 * setting, switching login and opening the user center.
 */
package com.bytedance.ttgame.channelapi;

public interface ChannelApiName {
    String GSDK_API_IS_VERIFY = "gsdk_api_is_verify";
    String GSDK_API_REAL_NAME_VERIFY = "gsdk_api_real_name_verfiy";
    String GSDK_API_SETTING_PASSWORD = "gsdk_api_set_password";
    String GSDK_API_SWITCH_LOGIN = "gsdk_api_switch_login";
    String GSDK_API_USER_CENTER = "gsdk_api_open_user_center";
}
