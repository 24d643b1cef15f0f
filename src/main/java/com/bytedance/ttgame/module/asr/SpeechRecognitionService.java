/*
 * Wraps a speech engine for recording and recognition, and a voice message service for storing,
 * uploading and playing recordings. init checks the Android version and then asks for the
 * record-audio permission. Only once that is granted does it pick a storage folder, build the
 * voice service and set up the engine, which sets initSuccess and registers EngineListener.
 * startRecord and stopRecord send directives to the engine handle only after that point.
 * EngineListener turns engine messages into IASRInitListener calls, and a final result is uploaded
 * through the voice service before the listener hears the outcome.
 */
package com.bytedance.ttgame.module.asr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.asr.api.ASRInitConfig;
import com.bytedance.ttgame.module.asr.api.IASRInitListener;
import com.bytedance.ttgame.module.asr.api.ISpeechRecognitionService;
import com.bytedance.ttgame.module.voice.VoiceMessageService;
import com.bytedance.ttgame.module.voice.api.IUploadVoiceListener;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;
import com.bytedance.ttgame.module.voice.impl.R;

import app.optional.voice.FileUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SpeechRecognitionService implements ISpeechRecognitionService {
    private static final String TAG = SpeechRecognitionService.class.getName();
    private static final int INIT_ERROR_CODE = -1;
    private static final String DIR_NAME = "ASR";
    private static final String ASR_ADDRESS = "wss://speech.bytedance.com";
    private static final String ASR_APP_ID = "gsdk_android";
    private static final String ASR_CLUSTER = "input";
    private static final String ASR_URI = "/api/v1/asr/ws";
    /**
     * Set by init and used by every callback, so init must run before any other method reaches it.
     */
    private IASRInitListener mListener;
    /**
     * Created only inside the granted-permission callback, so playVoice and stopVoice need that
     * callback to have run.
     */
    private VoiceMessageService voiceMessageService;
    private SpeechEngine mSpeechEngine;
    /**
     * -1 means no engine exists; speechEngineInit replaces it with the created handle and unInit
     * puts -1 back.
     */
    private long mSpeechEngineHandler = -1L;
    /**
     * Absolute path of the external ASR folder, or empty when the platform gives no such folder;
     * used both as the voice store and as the base of the engine's recording path.
     */
    private String savePath;
    /**
     * True only between a successful initEngine and unInit; startRecord and stopRecord check it.
     */
    private boolean initSuccess = false;

    @Override
    public void init(ASRInitConfig asrInitConfig) {
        // The listener is stored first: speechEngineInit reports through it, and startRecord and
        // stopRecord refuse through it while the permission is refused or still pending.
        mListener = asrInitConfig.getInitListener();
        final Activity activity = asrInitConfig.getActivity();
        // Versions below API 21 are refused before any permission request, so no engine is
        // created.
        if (Build.VERSION.SDK_INT < 21) {
            asrInitConfig.getInitListener().initFiled(INIT_ERROR_CODE, "Current system version is not supported");
            return;
        }

        PermissionMediator.checkPermission(activity, Manifest.permission.RECORD_AUDIO, new PermissionMediator.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequest(boolean isSuccess, String permissionName) {
                // A refusal with an activity only shows a toast and returns, leaving the voice
                // service and engine unset and initSuccess false.
                if (!isSuccess && activity != null) {
                    Toast.makeText(activity, activity.getString(R.string.gsdk_webview_audio_permission), Toast.LENGTH_SHORT).show();
                    return;
                }

                savePath = getSavePath(activity);

                // Stored voices expire after five minutes; play mode and play listener are taken
                // from the init config.
                VoiceMessageConfig voiceMessageConfig = new VoiceMessageConfig.Builder()
                        .setVoiceStorePath(savePath)
                        .setExpireTime(5L, TimeUnit.MINUTES)
                        .setPlayMode(asrInitConfig.getPlayMode())
                        .setPlayVoiceListener(asrInitConfig.getPlayVoiceListener())
                        .build();
                voiceMessageService = new VoiceMessageService();
                voiceMessageService.initWithConfig(activity, voiceMessageConfig);

                // Engine setup comes last because it reads savePath and reports through mListener.
                speechEngineInit();
            }

            @Override
            public void onPermissionRequest(boolean isSuccess, @NonNull String[] permissions, int[] results) {
                // A multi-permission result is reduced to its first name; an empty array is
                // ignored, so no setup happens.
                if (permissions.length > 0) {
                    this.onPermissionRequest(isSuccess, permissions[0]);
                }
            }
        });
    }

    /**
     * Creates an engine handle, sets its options and initialises it; a nonzero return from
     * initEngine is reported through initFiled and leaves initSuccess false.
     */
    private void speechEngineInit() {
        mSpeechEngine = new SpeechEngine();
        mSpeechEngineHandler = mSpeechEngine.createEngine();
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "log_level", "FATAL");
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "asr_rec_path", FileUtils.toRecordPath(savePath));
        mSpeechEngine.setOptionInt(mSpeechEngineHandler, "channel", 1);
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "engine_name", "asr");
        // Auto-stop is turned off here, leaving stopping to stopRecord.
        mSpeechEngine.setOptionBoolean(mSpeechEngineHandler, "asr_auto_stop", false);

        mSpeechEngine.setOptionString(mSpeechEngineHandler, "appid", ASR_APP_ID);
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "asr_address", ASR_ADDRESS);
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "asr_uri", ASR_URI);
        mSpeechEngine.setOptionString(mSpeechEngineHandler, "asr_cluster", ASR_CLUSTER);

        int ret = mSpeechEngine.initEngine(mSpeechEngineHandler);
        if (ret != 0) {
            mListener.initFiled(INIT_ERROR_CODE, "Init Engine Failed");
            return;
        }

        // The engine listener is registered after success is reported, so messages come only from
        // an engine that initialised.
        this.initSuccess = true;
        mListener.initSuccess("Init Engine Success");
        mSpeechEngine.setListener(new EngineListener());
    }

    /**
     * Builds the voice id from the message's reqid field (reqid "42" gives "rec_42") and uploads
     * that recording. Both outcomes pass the engine's full message text as the first argument. A
     * missing reqid or invalid JSON throws JSONException, which EngineListener reports through
     * engineError.
     */
    private void uploadVoice(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        final String voiceId = "rec_" + jsonObject.getString("reqid");
        voiceMessageService.uploadVoice(voiceId, new IUploadVoiceListener() {
            @Override
            public void onError(int code, String message) {
                mListener.finalResultFailed(data, code, message);
            }

            @Override
            public void onUploadSuccess(String resultData) {
                mListener.finalResultSuccess(data, resultData);
            }
        });
    }

    /**
     * Returns the app's external ASR folder and creates it if it is absent. A creation error is
     * only logged, and the path is still returned. When the platform gives no folder, the result
     * is the empty string.
     */
    private String getSavePath(Context context) {
        final File rootPath = context.getExternalFilesDir(DIR_NAME);
        if (rootPath == null) {
            return "";
        }
        if (!rootPath.exists()) {
            try {
                rootPath.mkdir();
            } catch (Exception e) {
                Timber.tag(TAG).e(e.toString());
            }
        }
        return rootPath.getAbsolutePath();
    }

    @Override
    public void startRecord() {
        if (!initSuccess) {
            mListener.engineError("Uninitialized Engine");
            return;
        }

        // The mic is probed just before the start directive, so a busy mic is reported through
        // engineError instead of reaching the engine.
        if (!validateMicAvailability()) {
            mListener.engineError("Audio be occupy");
            return;
        }
        mSpeechEngine.sendDirective(mSpeechEngineHandler, 1000, "");
    }

    /**
     * 检查麦克风是否可用
     *
     * @return true 可用
     */
    private boolean validateMicAvailability() {
        // Opens a mono 44100 Hz recorder with a 44100-byte buffer. Returns false if the recorder
        // was not stopped at first or did not reach the recording state after start, or when
        // startRecording throws because the mic is held elsewhere. The finally block releases the
        // mic.
        boolean isRecordAvailable = true;
        final int MIC_SAMPLE_RATE = 44100;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                MIC_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_DEFAULT, MIC_SAMPLE_RATE);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                isRecordAvailable = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                isRecordAvailable = false;
            }
            recorder.stop();
        } catch (IllegalStateException e) {
            isRecordAvailable = false;
        } finally {
            recorder.release();
        }
        return isRecordAvailable;
    }

    @Override
    public void stopRecord() {
        // Same guard as startRecord; nothing here checks that a recording is running.
        if (!initSuccess) {
            mListener.engineError("Uninitialized Engine");
            return;
        }
        mSpeechEngine.sendDirective(mSpeechEngineHandler, 1100, "");
    }

    @Override
    public void unInit() {
        // Without an engine (never created, or already released) there is nothing to stop.
        if (mSpeechEngineHandler != -1) {
            // A directive is sent before the handle is destroyed. After this block initSuccess is
            // false, so startRecord and stopRecord report an uninitialized engine.
            mSpeechEngine.sendDirective(mSpeechEngineHandler, 1001, "");
            mSpeechEngine.destroyEngine(mSpeechEngineHandler);
            mSpeechEngineHandler = -1;
            mSpeechEngine = null;
            initSuccess = false;
        }
    }

    @Override
    public void playVoice(List<String> voiceList) {
        voiceMessageService.play(voiceList);
    }

    @Override
    public void stopVoice() {
        voiceMessageService.stop();
    }

    /**
     * Registered only after a successful initEngine; maps engine message types to listener calls.
     */
    class EngineListener implements SpeechEngine.SpeechListener {
        private EngineListener() {
        }

        @Override
        public void onSpeechMessage(int type, byte[] bytes, int length) {
            try {
                String data = "";
                // Type 1400 bytes are not turned into text: only their length is logged, and data
                // stays empty. Other types decode the bytes with the platform default charset.
                if (type == 1400) {
                    Timber.tag(TAG).i("Message type: " + type + " data len: " + length);
                } else {
                    data = new String(bytes);
                }
                // Types not listed are dropped without a callback; 1203 is the only type that
                // starts an upload.
                switch (type) {
                    case 1001:
                        mListener.engineStart(data);
                        break;
                    case 1002:
                        mListener.engineStop(data);
                        break;
                    case 1003:
                        mListener.engineError(data);
                        break;
                    case 1201:
                        mListener.partialResult(data);
                        break;
                    case 1203:
                        uploadVoice(data);
                        break;
                }
            } catch (Exception e) {
                // Any exception, including a JSON error from uploadVoice, is reported through
                // engineError and also logged.
                mListener.engineError(e.toString());
                Timber.tag(TAG).e("JsonError：" + e.toString());
            }
        }
    }
}
