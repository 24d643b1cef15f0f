/*
 * Stand-in for the cloud uploader (not served): posts each file as multipart form data to
 * <domain>/upload (https:// unless the domain names its scheme) with the authorization and user
 * key as headers, and reports the "key" of the server's JSON answer. The test environment (BOE)
 * switch changes nothing here.
 */
package com.ss.ttuploader;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TTImageUploader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private String[] paths = new String[0];
    private String userKey = "";
    private String authorization = "";
    private String domain = "";
    private String objectType = "";
    private TTImageUploaderListener listener;
    private volatile Call current;
    private volatile boolean stopped;

    public void setFilePath(int count, String[] paths) {
        this.paths = java.util.Arrays.copyOf(paths, count);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setOpenBoe(boolean openBoe) {
    }

    public void setListener(TTImageUploaderListener listener) {
        this.listener = listener;
    }

    public void start() {
        stopped = false;
        new Thread(this::uploadAll, "TTImageUploader").start();
    }

    public void stop() {
        stopped = true;
        Call call = current;
        if (call != null) {
            call.cancel();
        }
    }

    private void uploadAll() {
        int done = 0;
        for (String path : paths) {
            File file = new File(path);
            TTImageInfo info = new TTImageInfo();
            info.mErrcode = -1;
            try {
                Request request = new Request.Builder()
                        .url((domain.contains("://") ? domain : "https://" + domain) + "/upload")
                        .header("Authorization", authorization)
                        .header("X-User-Key", userKey)
                        .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("object_type", objectType)
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(file, MediaType.get("application/octet-stream")))
                                .build())
                        .build();
                current = CLIENT.newCall(request);
                try (Response response = current.execute()) {
                    if (response.isSuccessful()) {
                        info.mImageToskey = new JSONObject(response.body().string()).optString("key", null);
                    } else {
                        info.mErrcode = response.code();
                    }
                }
            } catch (Exception e) {
                info.mImageToskey = null;
            }
            if (stopped) {
                return;
            }
            if (info.mImageToskey != null) {
                done++;
                listener.onNotify(3, file.length(), info);
            } else {
                listener.onNotify(4, 0, info);
            }
        }
        listener.onNotify(done == paths.length ? 0 : 2, 0, new TTImageInfo());
    }
}
