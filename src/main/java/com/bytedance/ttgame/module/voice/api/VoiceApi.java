/*
 * Declares the voice requests to the game SDK server: a voice's download address, the download
 * itself, the upload parameters, and posting an uploaded voice's info as a form.
 */
package com.bytedance.ttgame.module.voice.api;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.framework.module.network.ApiResponse;

import app.main.ResponseInput;
import app.optional.voice.VoiceTokenResponse;
import app.optional.voice.VoiceUploadResponse;
import app.optional.voice.VoiceUrlResponse;

import java.util.Map;

import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The game SDK server's voice API.
 */
public interface VoiceApi {
    /**
     * Unlike the others, returns LiveData, so the answer reaches observers rather than a Call.
     */
    @GET("gsdk/voice/download_url")
    LiveData<ApiResponse<VoiceUrlResponse>> fetchVoiceUrl(@Query("voice_id") String voiceId);

    @GET
    Call<ResponseInput> downloadVoice(@Url String url);

    @GET("gsdk/voice/upload_params")
    Call<VoiceTokenResponse> fetchVoiceUploadParams();

    /**
     * params: voice_id (the uploader's key), language_code, region_code.
     */
    @POST("gsdk/voice/upload")
    @FormUrlEncoded
    Call<VoiceUploadResponse> uploadVoiceInfo(@FieldMap Map<String, String> params);
}
