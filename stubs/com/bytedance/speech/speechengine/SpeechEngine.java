/*
 * Stand-in for the speech recognition engine and its server (not rebuilt). It keeps the options it
 * is given; init fails when the record folder (asr_rec_path) cannot be made. Start (1000) answers
 * the start message (1001) with a new reqid; stop (1100) leaves one second of silent 16 kHz PCM as
 * <asr_rec_path>/rec_<reqid>.m4a and answers a final result (1203) with empty text, as nothing is
 * recognised, then the stop message (1002). Messages are delivered on the caller's thread. The
 * engine made last is current().
 */
package com.bytedance.speech.speechengine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechEngine {
    public static final int ERROR_REC_PATH = -700;
    private static SpeechEngine sCurrent;
    public final Map<String, Object> options = new ConcurrentHashMap<>();
    public SpeechListener listener;
    private String reqid;

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int length);
    }

    public SpeechEngine() {
        sCurrent = this;
    }

    public static SpeechEngine current() {
        return sCurrent;
    }

    public long createEngine() {
        return 1L;
    }

    public void setOptionString(long handle, String key, String value) {
        options.put(key, value);
    }

    public void setOptionInt(long handle, String key, int value) {
        options.put(key, value);
    }

    public void setOptionBoolean(long handle, String key, boolean value) {
        options.put(key, value);
    }

    public int initEngine(long handle) {
        File dir = new File(String.valueOf(options.get("asr_rec_path")));
        return dir.isDirectory() || dir.mkdirs() ? 0 : ERROR_REC_PATH;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public int sendDirective(long handle, int directive, String data) {
        if (directive == 1000) {
            reqid = UUID.randomUUID().toString();
            send(1001, "{\"reqid\":\"" + reqid + "\"}");
        } else if (directive == 1100 && reqid != null) {
            File recording = new File(String.valueOf(options.get("asr_rec_path")), "rec_" + reqid + ".m4a");
            try (FileOutputStream out = new FileOutputStream(recording)) {
                out.write(new byte[32000]);
            } catch (IOException e) {
                send(1003, "{\"reqid\":\"" + reqid + "\",\"err_msg\":\"" + e.getMessage() + "\"}");
                return -1;
            }
            send(1203, "{\"reqid\":\"" + reqid + "\",\"result\":[{\"text\":\"\"}]}");
            send(1002, "{\"reqid\":\"" + reqid + "\"}");
            reqid = null;
        }
        return 0;
    }

    private void send(int type, String json) {
        if (listener != null) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            listener.onSpeechMessage(type, bytes, bytes.length);
        }
    }

    public void destroyEngine(long handle) {
        listener = null;
    }
}
