/*
 * Drives playback and recording of voice messages for a host and reports events to the config's
 * listeners through VoiceCallbackDispatcher. Playing uses the VoiceCache file when there is one,
 * and otherwise downloads through CloudVoiceRepository and plays when the download succeeds. A
 * finished recording is uploaded: on success its local file is moved to the server's id, and on
 * failure it is deleted. The volatile playVoiceId and recordVoiceId mark the current requests, and
 * each callback object keeps its own id, so the dispatcher hears only events that still match.
 */
package app.optional.voice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bytedance.ttgame.core.ISdkEngineService;
import com.bytedance.ttgame.core.SdkEngine;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class VoicePlayerManager {

    private static final String TAG = "{VoiceMessage}";

    private VoiceAudioController audioController;
    private VoiceCallbackDispatcher callbackDispatcher;
    private CloudVoiceRepository voiceRepository;
    private VoiceCache voiceCache;

    private VoiceHost voiceHost;

    /**
     * These are written on the caller's thread and read by player, recorder and LiveData
     * callbacks, which may run on other threads.
     */
    private volatile String playVoiceId;
    private volatile String recordVoiceId;

    /**
     * The download currently being watched. downloadObserver goes back to null once it has handled
     * a final result.
     */
    private LiveData<Resource<File>> downloadResult;
    private DownloadObserver downloadObserver;
    /*
     * 多个播放使用，没有为空
     * */
    private List<String> playList = Collections.emptyList();
    /**
     * The position in playList of the clip now playing. onPlayCompleted moves it forward.
     */
    private int currentIndex;

    public VoicePlayerManager(@NonNull Activity context, @NonNull VoiceHost host) {
        audioController = new VoiceAudioController(context);

        this.voiceHost = host;

        VoiceMessageConfig config = host.getConfig();

        // Building the cache here also queues its expiry cleanup on the disk IO executor.
        voiceCache = new VoiceCache(config, AppExecutors.getInstance());

        voiceRepository = new CloudVoiceRepository(
                this,
                context,
                config.getVoiceStorePath(),
                AppExecutors.getInstance());

        callbackDispatcher = new VoiceCallbackDispatcher(
                config.getPlayVoiceListener(),
                config.getRecordVoiceListener(),
                AppExecutors.getInstance());
    }

    public void playVoice(@NonNull String voiceId) {

        // The id is set before the old clip is stopped, so callbacks from the stopped clip no
        // longer match and are ignored.
        playVoiceId = voiceId;

        audioController.stopPlay();

        if (voiceCache.isCached(voiceId)) {
            // 说明缓存了，直接播放
            Timber.tag(TAG).v("current voiceId is cache.");
            playFile(voiceCache.getCachedFile(voiceId));

        } else {

            // The previous download's observer is detached from its own LiveData first.
            if (downloadObserver != null) {
                // The previous observer is removed so that a download the user no longer wants
                // does not start playback.
                downloadResult.removeObserver(downloadObserver);
            }

            downloadResult = voiceRepository.loadVoiceFile(voiceId);

            downloadObserver = new DownloadObserver(voiceId);

            downloadResult.observeForever(downloadObserver);
        }
    }

    /**
     * urls must not be empty, because the first element is read at once. Each element is played as
     * a voice id.
     */
    public void playVoiceList(@NonNull List<String> urls) {

        this.playList = urls;
        this.currentIndex = 0;

        playVoice(playList.get(currentIndex));
    }

    private void playFile(@NonNull File file) {

        Timber.tag(TAG).v("perfrom play vocie, id: %s, file: %s.", playVoiceId, file.getAbsolutePath());

        // The callback captures playVoiceId as it is now, so later plays make its events stale.
        PlayListener listener = new PlayCallback(playVoiceId);

        // MODE_SHORT is used when the host is inactive; the config is read only while the host
        // is active.
        int playMode = VoiceRequest.MODE_SHORT;
        if (voiceHost.isActive()) {
            playMode = voiceHost.getConfig().getPlayMode() ;
        }

        VoiceRequest request = new PlayRequestBuilder()
                .setMode(playMode)
                .setCallback(listener)
                .build();

        audioController.setRequest(request);
        audioController.play(file);
    }

    public void stopVoice() {

        audioController.stopPlay();
        // Clearing the list means a finished clip is not followed by the next one.
        resetPlayList();

        playVoiceId = null;
    }

    public void startRecording() {

        if (audioController.isRecording()) {
            Timber.tag(TAG).w("current is recording.");
            return;
        }

        // Each recording gets a new id, so callbacks from an earlier recording no longer match
        // recordVoiceId.
        recordVoiceId = FileUtils.createVoiceId();

        String storePath = "";
        // When the host is inactive its config is not read and storePath stays empty.
        if (voiceHost.isActive()) {
            storePath = voiceHost.getConfig().getVoiceStorePath();
        }

        RecordListener listener = new RecordCallback(recordVoiceId);

        RecordRequestBuilder builder = new RecordRequestBuilder();

        RecordRequest request = builder
                .setDirectory(FileUtils.getVoiceDirPath(storePath))
                .setFileName(FileUtils.getRecordFileName(recordVoiceId))
                .setListener(listener);

        audioController.setRequest(request.build());
        audioController.startRecord();
    }

    /**
     * Stops the recording; a long enough one is then uploaded under its id.
     */
    public void endRecordingAndUpload() {
        // The upload starts from RecordCallback.onRecordFinished through onRecordCompleted, not
        // from this call.
        audioController.stopRecord();
    }

    public void cancelRecording() {
        audioController.cancelRecord();
    }

    public void pauseRecording() {
        audioController.setRecordingResumed(false);
    }

    public void resumeRecording() {
        audioController.setRecordingResumed(true);
    }

    public void release() {

        // The controller, the dispatcher and the repository are released, then the current ids are
        // cleared so that late callbacks match nothing.
        audioController.release();
        callbackDispatcher.release();
        voiceRepository.release();

        //清除正在播放的资源
        playVoiceId = null;
        recordVoiceId = null;
    }

    /**
     * Each finished clip moves the list forward. For a list of 3, the finish of the third clip
     * raises currentIndex to 3, which is not below the size, so the list is reset. A single
     * playVoice leaves the list empty, so only the dispatcher hears.
     */
    private void onPlayCompleted(@NonNull String voiceId) {

        //必须回调上层
        callbackDispatcher.onPlayComplete(voiceId);

        if (!playList.isEmpty()) {
            currentIndex++;

            if (currentIndex < playList.size()) {
                playVoice(playList.get(currentIndex));

            } else {
                resetPlayList();
            }
        }
    }

    private void resetPlayList() {
        playList = Collections.emptyList();
        currentIndex = 0;
    }

    private void onRecordCompleted(long duration) {
        if (callbackDispatcher != null) {
            callbackDispatcher.onRecordComplete(duration);
        }
        // The recorder reports on its own thread, and the upload observes LiveData on the main one.
        String voiceId = recordVoiceId;
        AppExecutors.getInstance().mainThread().execute(() -> uploadVoice(voiceId));
    }

    class DownloadObserver implements Observer<Resource<File>> {

        private String voiceId;

        public DownloadObserver(String id) {
            voiceId = id;
        }

        @Override
        public void onChanged(@Nullable Resource<File> fileResource) {
            onDownloadResult(fileResource);
        }

        public void onDownloadResult(@Nullable Resource<File> result) {

            // LOADING keeps the observer attached. Only a final status is handled.
            if (result.status == Resource.Status.LOADING) {
                return;
            }

            // A result for a clip that is no longer current is dropped, but the observer still
            // detaches below.
            if (TextUtils.equals(playVoiceId, voiceId) && callbackDispatcher != null) {
                if (result.status == Resource.Status.ERROR) {
                    // Download failures reach the dispatcher with code -202 and the repository's
                    // message.
                    callbackDispatcher.onPlayError(-202, result.message);

                } else if (result.status == Resource.Status.SUCCESS) {
                    //下载成功，肯定是准备播放，直接回调
                    callbackDispatcher.onVoiceDownloaded(voiceId, result.data);
                    //直接开始播放
                    playFile(result.data);
                }
            }

            // downloadResult is this observer's LiveData, because playVoice detaches the old
            // observer before it replaces the field.
            downloadResult.removeObserver(this);
            downloadObserver = null;
        }
    }

    class PlayCallback implements PlayListener {

        private String voiceId;

        public PlayCallback(String voiceId) {
            this.voiceId = voiceId;
        }

        @Override
        public void onPlayStart() {

            if (TextUtils.equals(playVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("voice play onStart.");

                callbackDispatcher.onPlayStart(voiceId);
            }
        }

        @Override
        public void onPlayStop() {
            Timber.tag(TAG).d("voice play onStop.");
        }

        @Override
        public void onPlayError(int errorType) {

            if (TextUtils.equals(playVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("voice play onError, code:%d.", errorType);

                // Player failures are reported as -201, with the player's error type in the text.
                callbackDispatcher.onPlayError(-201, "play voice has error, error: " + errorType);
            }
        }

        @Override
        public void onPlayFinished() {

            if (TextUtils.equals(playVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("voice play onComplete.");

                onPlayCompleted(voiceId);
            }
        }
    }

    class RecordCallback implements RecordListener {

        private String voiceId;

        public RecordCallback(String voiceId) {
            this.voiceId = voiceId;
        }

        @Override
        public void onRecordStart() {

            if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("record start.");

                callbackDispatcher.onRecordStart();
            }
        }

        @Override
        public void onRecordCancel() {
            Timber.tag(TAG).d("record cancel.");
        }

        @Override
        public void onRecordError(int errorType) {

            if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("reord voice onError, code:%d.", errorType);

                // Error type -1 from the recorder becomes -101, "recording too short". Every other
                // type becomes -102.
                if (errorType == -1) {
                    callbackDispatcher.onRecordError(-101,
                            "recording too short.");
                } else {
                    callbackDispatcher.onRecordError(-102,
                            "recording has error, code:" + errorType);
                }
            }
        }

        @Override
        public void onRecordTick(long time) {

            if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("record voice onTick, time: %d.", time);

                callbackDispatcher.onRecordTick(time);
            }
        }

        @Override
        public void onRecordTickFinish() {

            if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                Timber.tag(TAG).d("record voice onTickFinish.");

                callbackDispatcher.onRecordTickFinish();
            }
        }

        @Override
        public void onRecordFinished(File resultFile, long duration) {

            // There is no dispatcher check here, because onRecordCompleted checks it itself before
            // reporting.
            if (TextUtils.equals(recordVoiceId, voiceId)) {
                Timber.tag(TAG).d("record complete, duration: %d.", duration);

                //此处需要进行 录制结束操作
                onRecordCompleted(duration);
            }
        }
    }

    public void uploadVoice(@NonNull String voiceId) {
        uploadVoiceWithListener(voiceId, null);
    }

    /**
     * Each call watches its own upload; an earlier upload's observer stays on its own LiveData
     * until its outcome. The listener, if given, always hears the outcome. The dispatcher hears it
     * only when voiceId is still the current recording.
     */
    public void uploadVoiceWithListener(@NonNull String voiceId, @Nullable IUploadVoiceListener uploadListener) {
        LiveData<Resource<String>> uploadResult = voiceRepository.uploadVoice(voiceId);

        uploadResult.observeForever(new UploadObserver(voiceId, uploadListener, uploadResult));
    }

    class UploadObserver implements Observer<Resource<String>> {

        private String voiceId;
        private IUploadVoiceListener listener;
        private LiveData<Resource<String>> source;

        public UploadObserver(String voiceId, IUploadVoiceListener listener, LiveData<Resource<String>> source) {
            this.voiceId = voiceId;
            this.listener = listener;
            this.source = source;
        }

        @Override
        public void onChanged(@Nullable Resource<String> stringResource) {
            onUploadResult(stringResource);
        }

        public void onUploadResult(@Nullable Resource<String> result) {

            // Like downloads, LOADING is skipped and the observer stays attached until a final
            // status.
            if (result.status == Resource.Status.LOADING) {
                return;
            }

            if (result.status == Resource.Status.ERROR) {

                // A failed upload removes the local record file for this id.
                voiceCache.deleteVoice(voiceId);

                if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                    callbackDispatcher.onRecordError(-103,
                            result.message);
                }

                if (listener != null) {
                    listener.onError(-103,
                            result.message);
                }

            } else if (result.status == Resource.Status.SUCCESS) {

                // result.data is the server's voice id, so the local recording is renamed to match
                // it.
                voiceCache.moveVoice(voiceId, result.data);

                if (TextUtils.equals(recordVoiceId, voiceId) && callbackDispatcher != null) {
                    callbackDispatcher.onUploadSuccess(result.data);
                }

                if (listener != null) {
                    listener.onUploadSuccess(result.data);
                }
            }

            // The observer detaches from its own upload after handling an ERROR or a SUCCESS.
            source.removeObserver(this);
        }
    }

    public String getLanguage() {
        return SdkEngine.getInstance().getComponent(ISdkEngineService.class).getLanguage();
    }

    /**
     * Uses the location service's country code when the service and its location info exist, and
     * otherwise logs which one is missing and falls back to the default Locale's country.
     */
    public String getCountryCode(Context context) {
        ILocationService locationService = ServiceManager.get().getService(ILocationService.class);
        if (locationService != null && locationService.getLocationInfo(context) != null) {
            return locationService.getLocationInfo(context).getCountryCode();
        } else {
            Timber.tag("Gsdk_Voice").e("locationService is null:" + (locationService == null));
            if (locationService != null) {
                Timber.tag("Gsdk_Voice").e("locationService.getLocationInfo(mContext) == null:" + (locationService.getLocationInfo(context) == null));
            }
            return Locale.getDefault().getCountry();
        }
    }
}
