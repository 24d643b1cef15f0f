/*
 * Fetches a realtime token by POSTing the user and room as form fields to the configured host. The
 * JSON reply is parsed on OkHttp's background thread. The token or an error text is then handed to
 * the callback on the main thread through one shared Handler. clear drops any results that were
 * posted but have not run yet.
 */
package com.zaltatro.rod;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RtcDataSource {

    // The server is a setting (system property rtc.host), so runs and tests can use one on this machine.
    static final String HOST = System.getProperty("rtc.host", "https://api.example");

    private OkHttpClient mHttpClient = new OkHttpClient();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RtcDataSource() {
    }

    /**
     * Returns as soon as the call is enqueued, and exactly one of onSuccess or onFailed follows
     * later.
     */
    public void getToken(String room, String user, ICallback callback) {
        FormBody body = new FormBody.Builder()
                .add("sdk_open_id", user)
                .add("room_id", room)
                .build();
        Request request = new Request.Builder().url(HOST + "/gs/media/realtime_token").post(body).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onGetTokenFail("http request response onFailure, error:" + e.getMessage(), callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseToken(response, callback);
            }
        });
    }

    public void clear() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void parseToken(Response response, ICallback callback) {
        // Codes 200 through 300 inclusive pass; any other code closes the response and reports
        // that code.
        if (response.code() < 200 || response.code() > 300) {
            response.close();
            onGetTokenFail("http request response error, code:" + response.code(), callback);
            return;
        }
        // Stays null if reading the body or parsing the JSON throws, so both errors lead to the
        // same parse failure.
        JSONObject rspObj = null;
        try {
            String bodyStr = response.body().string();
            rspObj = new JSONObject(bodyStr);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (rspObj == null) {
            onGetTokenFail("parse response error.", callback);
            return;
        }
        // optInt gives 0 when "code" is absent, so a reply with no code field counts as success.
        if (rspObj.optInt("code") != 0) {
            onGetTokenFail("response error. response:" + rspObj, callback);
            return;
        }
        JSONObject dataObj = rspObj.optJSONObject("data");
        // Without a "data" object the request fails.
        if (dataObj != null) {
            // optString gives an empty string when "realtime_token" is missing, so success can
            // carry an empty token.
            onGetTokenSuccess(dataObj.optString("realtime_token"), callback);
        } else {
            onGetTokenFail("response has no data. response:" + rspObj, callback);
        }
    }

    private void onGetTokenFail(final String errInfo, final ICallback callback) {
        // Posting to the main looper runs the callback on the UI thread. A null callback is
        // skipped, and posts removed by clear never run.
        mMainHandler.post(() -> {
            if (callback != null) {
                callback.onFailed(errInfo);
            }
        });
    }

    private void onGetTokenSuccess(final String token, final ICallback callback) {
        mMainHandler.post(() -> {
            if (callback != null) {
                callback.onSuccess(token);
            }
        });
    }
}
