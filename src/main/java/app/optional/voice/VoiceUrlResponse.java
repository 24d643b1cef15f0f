/*
 * Gson model of a URL lookup reply: a code, a message, and data holding a main URL and a backup
 * URL.
 */
package app.optional.voice;

import com.google.gson.annotations.SerializedName;

public class VoiceUrlResponse {

    @SerializedName("message")
    public String responseMessage;
    @SerializedName("code")
    public int responseCode;
    @SerializedName("data")
    public UrlData responseData;

    /**
     * Same rule as the token response: code 0 and message "success" ignoring case.
     */
    public boolean isSuccess() {
        // Both conditions must hold. Code 0 with "Success" passes, while code 0 with "ok" fails.
        // The literal comes first, so a null message fails without throwing.
        return responseCode == 0 && "success".equalsIgnoreCase(responseMessage);
    }

    public static class UrlData {
        @SerializedName("url")
        public String url;
        @SerializedName("backup_url")
        public String backupUrl;
    }
}
