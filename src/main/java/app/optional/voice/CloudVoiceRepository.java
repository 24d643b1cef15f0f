/*
 * Downloads voice clips from the server and uploads recorded ones, reporting each step through a
 * MediatorLiveData of Resource that the caller observes. A download first asks the server for the
 * clip's URL through NetworkOnlyBoundResource, then fetches that URL and writes the body to disk
 * on the disk IO executor. An upload fetches uploader credentials, hands the local record file to
 * a TTImageUploader, and when a single file succeeds sends its key with language and region to the
 * server, whose returned voice id becomes the result. Both paths check connectivity first, and the
 * uploader field is shared, so a new upload stops the one before it.
 */
package app.optional.voice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.voice.api.VoiceApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;

import app.main.ResponseInput;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

/**
 * Its isCached returns false for every id, so callers of the VoiceSource interface never treat a
 * cloud id as present on disk, and getVoiceFile answers with a LiveData rather than a File.
 */
public class CloudVoiceRepository implements VoiceSource {


    private static final String TAG = "CloudVoiceRepository";

    /**
     * Only the application context is kept, so the repository does not hold on to the Activity it
     * was built with. release sets it to null, and isNetworkAvailable then returns false because
     * its exception is caught.
     */
    private Context appContext;
    /**
     * Root folder under which FileUtils resolves both the download file and the record file for a
     * voice id.
     */
    private String storePath;
    private AppExecutors executors;

    /**
     * The single uploader in use. Each startUpload stops it and replaces it, and release stops it.
     */
    private TTImageUploader uploader;

    /**
     * Used only by submitVoiceInfo, to get the language and country code sent with the uploaded
     * voice.
     */
    private VoicePlayerManager owner;

    public CloudVoiceRepository(VoicePlayerManager voicePlayerManager, Context context, String path, AppExecutors appExecutors) {
        this.appContext = context.getApplicationContext();
        this.storePath = path;
        this.executors = appExecutors;
        this.owner = voicePlayerManager;
    }

    @Override
    public boolean isCached(String id) {
        return false;
    }

    /**
     * Each call makes a new fileResult and returns it before the fetch runs. The fetch is posted
     * to the main thread because MediatorLiveData.addSource must be called there. Later steps
     * write to the fileResult of their own call.
     */
    public LiveData<Resource<File>> loadVoiceFile(@Nullable String voiceId) {

        MediatorLiveData<Resource<File>> fileResult = new MediatorLiveData<>();

        executors.mainThread().execute(() -> fetchVoiceUrlAsync(voiceId, fileResult));

        return fileResult;
    }

    private void fetchVoiceUrlAsync(String voiceId, MediatorLiveData<Resource<File>> fileResult) {
        fetchVoiceUrl(voiceId, fileResult);
    }

    public void release() {

        appContext = null;
        storePath = null;

        // The uploader is created only when an upload reaches startUpload, so it can still be null
        // here.
        if (uploader != null) {
            uploader.stop();
        }
    }

    @Override
    public Object getVoiceFile(String id) {
        // Returns the same LiveData as loadVoiceFile, typed as Object to fit VoiceSource.
        return loadVoiceFile(id);
    }

    private void fetchVoiceUrl(String voiceId, MediatorLiveData<Resource<File>> fileResult) {

        // Without a connection, the error is posted at once and no request is made.
        if (!isNetworkAvailable(appContext)) {
            fileResult.postValue(Resource.error("current network is off.", null));
            return;
        }

        // Each lookup builds a fresh Retrofit instance for the server URL. handleVoiceUrlResult
        // receives the LOADING, SUCCESS and ERROR states this resource emits.
        NetworkOnlyBoundResource<VoiceUrlResponse> resource = new NetworkOnlyBoundResource<VoiceUrlResponse>() {
            @Override
            @NonNull
            protected LiveData<ApiResponse<VoiceUrlResponse>> createCall() {

                IRetrofitService retrofitService = ServiceManager.get().getService(IRetrofitService.class);

                return retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                        .create(VoiceApi.class)
                        .fetchVoiceUrl(voiceId);
            }
        };

        LiveData<Resource<VoiceUrlResponse>> liveData = resource.asLiveData();

        // Each state of the lookup is forwarded together with this call's voiceId and fileResult,
        // so parallel loads never share a result.
        fileResult.addSource(liveData, (voiceUrlResponseResource) -> {
            handleVoiceUrlResult(voiceUrlResponseResource, voiceId, fileResult);
        });
    }

    /**
     * A SUCCESS status alone does not start the download. The parsed body must exist and its
     * isSuccess must hold, which means code 0 and message "success".
     */
    private void handleVoiceUrlResult(@Nullable Resource<VoiceUrlResponse> result, String voiceId,
                                      MediatorLiveData<Resource<File>> fileResult) {

        if (result.status == Resource.Status.LOADING) {
            fileResult.postValue(Resource.<File>loading(null));

        } else if (result.status == Resource.Status.SUCCESS) {
            //因为成功不代表就是成功，必须判断下，响应的数据是否存在

            if (result.data != null && result.data.isSuccess()) {
                //成功了，下载语音文件即可
                String voiceUrl =
                        !TextUtils.isEmpty(result.data.responseData.url) ?
                                result.data.responseData.url : result.data.responseData.backupUrl;

                // voiceUrl is the url field unless that is null or empty, in which case backupUrl
                // is used. For example, url "" with a backupUrl set downloads from backupUrl.
                downloadVoice(voiceUrl, voiceId, fileResult);

            } else {
                // For example, a body with code 5 and message "bad" gives "response data has
                // error, {code:5, messge:bad}". With no body, the code shows as -1 and the
                // Resource's own message is used.
                String message = "response data has error, {code:"
                        + (result.data != null ? result.data.responseCode : -1)
                        + ", messge:"
                        + (result.data != null ? result.data.responseMessage : result.message)
                        + "}";

                fileResult.postValue(Resource.<File>error(message, null));
            }

        } else if (result.status == Resource.Status.ERROR) {

            // Uses the same format as the failed-body case, but with the "service has error"
            // prefix.
            String message = "service has error, {code:"
                    + (result.data != null ? result.data.responseCode : -1)
                    + ", messge:"
                    + (result.data != null ? result.data.responseMessage : result.message)
                    + "}";

            fileResult.postValue(Resource.<File>error(message, null));
        }
    }

    /**
     * The Retrofit base is only the scheme and host of the clip URL, while the full URL is passed
     * to downloadVoice. A response of any HTTP status goes to saveVoice, and only a transport
     * failure reaches onFailure.
     */
    private void downloadVoice(@NonNull String url, String voiceId, MediatorLiveData<Resource<File>> fileResult) {

        IRetrofitService retrofitService = ServiceManager.get().getService(IRetrofitService.class);

        String baseUrl = buildBaseUrl(url);

        retrofitService.createNewRetrofit(baseUrl)
                .create(VoiceApi.class)
                .downloadVoice(url)
                .enqueue(new Callback<ResponseInput>() {
                    @Override
                    public void onResponse(Call<ResponseInput> call, SsResponse<ResponseInput> response) {

                        // Reading the body and writing the file run on the disk IO executor, which
                        // matches saveVoice's @WorkerThread annotation.
                        executors.diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                saveVoice(voiceId, response, fileResult);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseInput> call, Throwable t) {

                        // The Throwable's localized message is appended to the error text, which
                        // is posted with no data.
                        String message = "download voice doesn't response. error:"
                                + t.getLocalizedMessage();

                        fileResult.postValue(Resource.<File>error(message, null));
                    }
                });
    }

    /**
     * SUCCESS is posted only when writeToFile returns true. A failed answer, a write failure or an
     * IOException posts ERROR with no file.
     */
    @WorkerThread
    private void saveVoice(String voiceId, SsResponse<ResponseInput> result, MediatorLiveData<Resource<File>> fileResult) {

        // A failed answer has no voice to save.
        if (!result.isSuccessful()) {
            // The reason from the raw HTTP response becomes part of the error text.
            fileResult.postValue(Resource.<File>error("download voice has error: " + result.raw().getReason(), null));
            return;
        }

        try {
            InputStream inputStream = result.body().in();

            // This is the download path that VoiceCache.isCached and getCachedFile check before
            // the record path, so a saved clip is found there next time.
            File file = FileUtils.getDownloadFile(storePath, voiceId);

            // The success result is built first and replaced by an error if the write fails, so a
            // single postValue reports either outcome.
            Resource<File> source = Resource.success(file);

            if (!FileUtils.writeToFile(inputStream, file)) {
                source = Resource.error("save voice file error.", null);
            }

            fileResult.postValue(source);

        } catch (IOException e) {
            e.printStackTrace();

            fileResult.postValue(
                    Resource.<File>error("down voice response voice has error: "
                            + e.getMessage(), null));
        }

    }

    /**
     * Keeps only the scheme and host of the URL and drops port, path and query, giving the form
     * scheme "://" host.
     */
    private String buildBaseUrl(String url) {

        Uri uri = Uri.parse(url);

        return uri.getScheme() + "://" + uri.getHost();
    }

    /**
     * The argument is the local voice id; startUpload uses it to find the record file. Each call
     * has its own voiceIdResult, and the work runs on the network thread.
     */
    public LiveData<Resource<String>> uploadVoice(String path) {

        MediatorLiveData<Resource<String>> voiceIdResult = new MediatorLiveData<>();

        executors.networkIO().execute(() -> uploadVoiceAsync(path, voiceIdResult));

        return voiceIdResult;
    }

    private void uploadVoiceAsync(String voiceId, MediatorLiveData<Resource<String>> voiceIdResult) {
        fetchUploadParams(voiceId, voiceIdResult);
    }

    private void fetchUploadParams(String voiceId, MediatorLiveData<Resource<String>> voiceIdResult) {

        // The same connectivity rule as the download path applies: the error is posted at once and
        // no request is sent.
        if (!isNetworkAvailable(appContext)) {
            voiceIdResult.postValue(Resource.error("current network is off.", null));
            return;
        }

        ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(VoiceApi.class)
                .fetchVoiceUploadParams()
                .enqueue(new Callback<VoiceTokenResponse>() {
                    @Override
                    public void onResponse(Call<VoiceTokenResponse> call, SsResponse<VoiceTokenResponse> response) {

                        // Credentials go to startUpload only when HTTP succeeds and the body's
                        // isSuccess holds. Each other outcome posts an error with the server
                        // message or the HTTP reason.
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                VoiceTokenResponse.TokenData tokenData = response.body().responseData;
                                Timber.tag(TAG).i("fetch voice upload params service response success.");

                                startUpload(tokenData.userKey, tokenData.auth, tokenData.domain, voiceId, voiceIdResult);
                            } else {
                                String errorMsg = "fetch voice upload params service response error, msg:" + response.body().responseMessage;
                                Timber.tag(TAG).i(errorMsg);

                                voiceIdResult.postValue(Resource.<String>error(errorMsg, null));
                            }
                        } else {
                            String errorMsg = "upload voice infos service has error:" + response.raw().getReason();
                            Timber.tag(TAG).i(errorMsg);

                            voiceIdResult.postValue(Resource.<String>error(errorMsg, null));
                        }
                    }

                    @Override
                    public void onFailure(Call<VoiceTokenResponse> call, Throwable t) {
                        String errMsg = "fetch voice upload params onFailed, errorMsg:" + t.getLocalizedMessage();
                        Timber.tag(TAG).i(errMsg);

                        voiceIdResult.postValue(Resource.<String>error(errMsg, null));
                    }
                });
    }

    private void startUpload(String userKey, String authorization, String uploadDomain, String voiceId,
                             MediatorLiveData<Resource<String>> voiceIdResult) {
        // Stopping the previous uploader ends any upload still running before the field is
        // replaced.
        if (uploader != null) {
            uploader.stop();
        }

        try {
            uploader = new TTImageUploader();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uploader != null) {

            // The file uploaded is the local record file for voiceId, the same path VoiceCache
            // later moves or deletes.
            File file = FileUtils.getRecordFile(storePath, voiceId);

            // setFilePath takes a count and an array, so here that is one path.
            String[] realPath = {file.getAbsolutePath()};

            uploader.setFilePath(1, realPath);
            uploader.setUserKey(userKey);
            uploader.setAuthorization(authorization);
            uploader.setImageUploadDomain(uploadDomain);
            // The listener carries this call's voiceIdResult, so the outcome of the upload reaches
            // the caller that started it.
            uploader.setListener(new UploadListener(voiceIdResult));

            //语音
            uploader.setObjectType("audio");

            // The uploader's BOE switch follows the mIsBoe flag in the SDK config.
            if (SdkCoreData.getInstance().getConfig().mIsBoe) {
                uploader.setOpenBoe(true);
            }

            Timber.tag(TAG).i("begin to upload voice by ttuploader.");
            uploader.start();
        }
    }

    /**
     * Sends the uploaded file key as voice_id, along with language and region. The voiceId in the
     * server's reply becomes the SUCCESS value, which is the id VoicePlayerManager then moves the
     * local record file to.
     */
    private void submitVoiceInfo(String voiceId, MediatorLiveData<Resource<String>> voiceIdResult) {

        IRetrofitService retrofitService = ServiceManager.get().getService(IRetrofitService.class);

        VoiceApi voiceApi = retrofitService
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(VoiceApi.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("voice_id", voiceId);
        params.put("language_code", owner.getLanguage());
        // The country comes from the location service when it has data, and from the default
        // Locale otherwise.
        params.put("region_code", owner.getCountryCode(appContext));

        voiceApi.uploadVoiceInfo(params).enqueue(new Callback<VoiceUploadResponse>() {
            @Override
            public void onResponse(Call<VoiceUploadResponse> call, SsResponse<VoiceUploadResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        voiceIdResult.postValue(Resource.success(response.body().responseData.voiceId));

                    } else {
                        String errMsg = "upload voice infos service response error, msg:" + response.body().responseMessage;

                        voiceIdResult.postValue(Resource.<String>error(errMsg, null));
                    }

                } else {
                    String errorMsg = "upload voice infos service has error:" + response.raw().getReason();

                    voiceIdResult.postValue(Resource.<String>error(errorMsg, null));
                }
            }

            @Override
            public void onFailure(Call<VoiceUploadResponse> call, Throwable t) {

                String errMsg = "upload voice infos onFailed, errorMsg:" + t.getLocalizedMessage();
                voiceIdResult.postValue(Resource.<String>error(errMsg, null));
            }
        });
    }

    /**
     * A non-static inner class, so it can call submitVoiceInfo on the repository. One instance is
     * made per upload and holds that upload's result.
     */
    class UploadListener implements TTImageUploaderListener {

        private final MediatorLiveData<Resource<String>> voiceIdResult;

        private UploadListener(MediatorLiveData<Resource<String>> voiceIdResult) {
            this.voiceIdResult = voiceIdResult;
        }

        @Override
        public void onNotify(int event, long size, TTImageInfo info) {

            // Only events 3 and 4 write to voiceIdResult, while events 0 and 2 only log. The
            // outcome therefore comes from the single-file events.
            switch (event) {

                //上传全部成功完成
                case 0:
                    Timber.tag(TAG).v("upload voice complete.");
                    break;

                //上传全部失败
                case 2:
                    Timber.tag(TAG).v("upload voice fail. info :" + info);
                    break;

                //上传单个成功
                case 3:
                    Timber.tag(TAG).i("upload single voice complete. info :" + info);

                    // The key the uploader returns for the file is sent to the server as voice_id.
                    submitVoiceInfo(info.mImageToskey, voiceIdResult);

                    break;

                //上传单个失败
                case 4:
                    // The error text carries the uploader's errcode for the file and is posted
                    // with no data.
                    String errMsg = String.format(Locale.CHINA, "upload single voice fail. errorCode: %d", info.mErrcode);

                    Timber.tag(TAG).i(errMsg);

                    voiceIdResult.postValue(Resource.<String>error(errMsg, null));

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Any exception, including the one from a null context, makes the result false. True requires
     * an active network that reports itself connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        try {

            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
        }

        return false;
    }
}
