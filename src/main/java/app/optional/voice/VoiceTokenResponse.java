/*
 * Gson model of the server's reply to the upload-credentials request: message, code, and a data
 * block with the uploader's domain, authorization and user key. isSuccess requires code 0 and the
 * message "success" in any letter case, so code 0 with another message still counts as a failure.
 */
package app.optional.voice;

import com.google.gson.annotations.SerializedName;

public class VoiceTokenResponse {

    @SerializedName("message")
    public String responseMessage;
    @SerializedName("code")
    public int responseCode;
    @SerializedName("data")
    public TokenData responseData;

    @Override
    public String toString() {
        return "VoiceTokenResponse{" +
                "message='" + responseMessage + '\'' +
                ", code=" + responseCode +
                ", data=" + responseData +
                '}';
    }

    public boolean isSuccess() {
        return responseCode == 0 && "success".equalsIgnoreCase(responseMessage);
    }

    public static class TokenData {

        @SerializedName("domain")
        public String domain;
        @SerializedName("auth")
        public String auth;
        @SerializedName("user_key")
        public String userKey;
    }
}
