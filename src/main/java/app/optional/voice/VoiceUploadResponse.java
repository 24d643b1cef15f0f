/*
 * Gson model of the server's reply to the voice info submission, where data.voice_id is the server
 * id that becomes the upload result. isSuccess uses the same rule as VoiceTokenResponse: code 0
 * and a message equal to "success", ignoring case.
 */
package app.optional.voice;

import com.google.gson.annotations.SerializedName;

public class VoiceUploadResponse {

    @SerializedName("message")
    public String responseMessage;
    @SerializedName("code")
    public int responseCode;
    @SerializedName("data")
    public UploadData responseData;

    @Override
    public String toString() {
        return "VoiceUploadResponse{" +
                "message='" + responseMessage + '\'' +
                ", code=" + responseCode +
                ", data=" + responseData +
                '}';
    }

    public boolean isSuccess() {
        return responseCode == 0 && "success".equalsIgnoreCase(responseMessage);
    }

    public static class UploadData {

        @SerializedName("voice_id")
        public String voiceId;

    }
}
