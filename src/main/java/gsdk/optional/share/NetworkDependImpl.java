/*
 * Builds a GET request to the game SDK server's share info path from the app id, panel id,
 * resource id and each entry of the request's data and extra maps. It sends the request with
 * OkHttp off the main thread. The server's data object, or null, is then posted back to the main
 * thread. Every instance shares the one static client.
 */
package gsdk.optional.share;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.main.ShareRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Asks the game SDK server for a share's info (gsdk/share/info): the title, text and links the
 * server keeps for the panel and resource.
 */
public class NetworkDependImpl {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Callback {
        /**
         * On the main thread; null when there is no info.
         */
        void onShareInfo(JSONObject info);
    }

    /**
     * Null values are left out of the query. The callback fires exactly once: with null on a
     * network failure, a non-2xx status, a missing or non-zero code, or an unparsable body.
     */
    public void fetchShareInfo(String appId, ShareRequest request, final Callback callback) {
        HttpUrl.Builder url = HttpUrl.get(ChannelConstants.GSDK_SERVER_URL).resolve("gsdk/share/info").newBuilder();
        add(url, "app_id", appId);
        add(url, "panel_id", request.getPanelId());
        add(url, "resource_id", request.getResourceId());
        // Data entries go first, then extra. A key present in both maps is added twice, since
        // addQueryParameter appends and does not replace.
        for (Map<String, String> params : new Map[]{request.getRequestData(), request.getExtra()}) {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    add(url, param.getKey(), param.getValue());
                }
            }
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellations land here, and the caller sees only null.
                main.post(() -> callback.onShareInfo(null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject info = null;
                // Try-with-resources closes the response, and its body with it, on every path,
                // including parse errors.
                try (Response r = response) {
                    JSONObject answer = new JSONObject(r.body().string());
                    // Example: a 200 answer of {"code":0,"data":{...}} yields its data object,
                    // while {"code":1} or an HTTP 500 yields null even when the body parses.
                    if (r.isSuccessful() && answer.optInt("code", -1) == 0) {
                        info = answer.optJSONObject("data");
                    }
                } catch (Exception ignored) {
                }
                // Copied into a final local so the lambda can capture it.
                final JSONObject result = info;
                main.post(() -> callback.onShareInfo(result));
            }
        });
    }

    /**
     * Skips null values, so an absent id leaves no parameter at all.
     */
    private static void add(HttpUrl.Builder url, String name, String value) {
        if (value != null) {
            url.addQueryParameter(name, value);
        }
    }
}
