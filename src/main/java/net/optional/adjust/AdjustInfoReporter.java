/*
 * Posts the Adjust attribution of this install to the game SDK server as a form. The single enum
 * constant holds one OkHttpClient that is reused for every report. sendAdjustInfo returns at once
 * because the request is enqueued asynchronously, and its outcome is only logged, never returned
 * or retried.
 */
package net.optional.adjust;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the game SDK server (gsdk/adjust/report) where this install came from.
 */
public enum AdjustInfoReporter {
    INSTANCE;

    private static final String TAG = "AdjustInfoReporter";
    private final OkHttpClient client = new OkHttpClient();

    public void sendAdjustInfo() {
        AdjustAttribution attribution = Adjust.getAttribution();
        // With no attribution available, the method returns without sending anything and schedules
        // nothing for later.
        if (attribution == null) {
            return;
        }
        // adid is always in the form; if the field is null, String.valueOf sends the four-letter
        // text "null" instead.
        FormBody.Builder form = new FormBody.Builder().add("adid", String.valueOf(attribution.adid));
        for (String[] field : new String[][]{{"network", attribution.network}, {"campaign", attribution.campaign},
                {"tracker_name", attribution.trackerName}}) {
            // network, campaign and tracker_name are each skipped when null, so the form carries
            // between one and four fields.
            if (field[1] != null) {
                form.add(field[0], field[1]);
            }
        }
        Request request = new Request.Builder().url(ChannelConstants.GSDK_SERVER_URL + "gsdk/adjust/report")
                .post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "adjust info not sent: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "adjust info sent: " + response.code());
                // The body is never read, and closing the response releases the connection back to
                // the client.
                response.close();
            }
        });
    }
}
