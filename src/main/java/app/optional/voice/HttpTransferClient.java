/*
 * Moves files over HTTP with one shared OkHttpClient whose connect, write and read timeouts are
 * each 60 seconds and which retries failed connections. download sends a GET and streams the body
 * into a local file, reporting progress as bytes arrive. upload posts a file as a multipart form
 * and reads a JSON reply whose status_code decides between success and failure. Both methods block
 * on call.execute(), so on Android they must run off the main thread. Every callback use is
 * guarded by a null check, so a null TransferCallback just runs the transfer silently.
 */
package app.optional.voice;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import timber.log.Timber;

public class HttpTransferClient implements TransferClient {
    private static final String TAG = "NetworkHandler";
    /**
     * Milliseconds; the same value bounds connecting, writing and reading, each on its own.
     */
    public static final int TIMEOUT_MS = 60000;
    private OkHttpClient client;

    public HttpTransferClient() {
        client = new OkHttpClient.Builder().connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    @Override
    public void download(String url, File local, TransferCallback callback) {
        Timber.tag(TAG).e("start download");
        // Built before the try block, so a URL that URI.create rejects throws to the caller
        // instead of reaching onError.
        Request request = createGetRequest(url);
        Call call = client.newCall(request);
        Response response = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // Each read moves at most 2048 bytes, which also sets how often onProgress can fire.
        byte[] buf = new byte[2048];
        try {
            response = call.execute();
            if (response == null) {
                if (callback != null) {
                    callback.onError(new IllegalArgumentException("response is null"));
                }
                return;
            }
            // An error status reports onFailure with the code and never creates the local file.
            if (!response.isSuccessful()) {
                response.close();
                if (callback != null) {
                    callback.onFailure("download failed, code:" + response.code());
                }
                return;
            }
            is = response.body().byteStream();
            // Opening the stream creates or truncates the local file; if a later read fails, the
            // partly written file stays on disk.
            fos = new FileOutputStream(local);
            // Example: with a total of 4096 bytes and two full 2048-byte reads, progress reports
            // 0.5 and then 1.0. An unknown length (-1) reports no progress.
            long total = response.body().contentLength();
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                double progress = sum / (double) total;
                if (callback != null && total > 0) {
                    callback.onProgress(progress);
                }
            }
            // Flushed before onSuccess so the reported path holds every byte that was read.
            fos.flush();
            if (callback != null) {
                callback.onSuccess(url, local.getPath());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // Each stream closes in its own try, so a failure closing the input still lets the
            // output close; close errors are printed and also passed to onError.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
    }

    @Override
    public void upload(String url, String path, TransferCallback callback) {
        Timber.tag(TAG).e("start upload");
        File file = new File(path);
        // A missing path, a directory or an empty file is rejected before any network work.
        if (!file.exists() || !file.isFile() || file.length() == 0) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("file is invalid"));
            }
            return;
        }
        Request request = buildUploadRequest(url, file, callback);
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response == null) {
                if (callback != null) {
                    callback.onError(new IllegalArgumentException("response is null"));
                }
                return;
            }
            // The body is parsed as JSON whatever the HTTP status; a non-JSON body throws and ends
            // in onError.
            JSONObject root = new JSONObject(response.body().string());
            // A reply without status_code becomes -1 and so a failure. Example:
            // {"status_code":0,"data":"u"} calls onSuccess("u", path), while status_code 3 calls
            // onFailure with the whole JSON text.
            int code = root.has("status_code") ? root.optInt("status_code") : -1;
            if (code == 0) {
                // getString throws when data is absent, and the catch turns that into onError.
                String remoteUrl = root.getString("data");
                if (callback != null) {
                    //region上传成功回调
                    callback.onSuccess(remoteUrl, path);
                }
            } else {
                String reason = root.toString();
                if (callback != null) {
                    //region 上传错误回调
                    callback.onFailure(reason);
                }
            }
        } catch (Exception e) {
            // Network, I/O and parse errors reach onError.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private Request createGetRequest(String url) {
        URI uri = URI.create(url);
        // The Host header is set to the host name that URI parses from the URL.
        return new Request.Builder().url(url).header("Host", uri.getHost()).build();
    }

    private Request buildUploadRequest(String url, File file, TransferCallback callback) {
        URI uri = URI.create(url);
        // Form parts are the file under field "file" with its own name, its MD5 from FileHashUtil,
        // and a fixed file_type of mpeg; the body wrapper is handed the callback too.
        MultipartBody.Builder formBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UploadRequestBody body = new UploadRequestBody(file, callback);
        formBody.addFormDataPart("file", file.getName(), body);
        formBody.addFormDataPart("md5", FileHashUtil.md5(file));
        formBody.addFormDataPart("file_type","mpeg");
        return new Request.Builder().url(url).post(formBody.build()).header("Host", uri.getHost()).build();
    }
}
