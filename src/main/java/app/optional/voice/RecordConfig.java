/*
 * Fixed recording settings come from getters: microphone, MPEG-4, 16 kHz, AAC at 32 kbit/s. Only
 * the folder, file name and listener vary per recording; RecordRequest.build sets them through the
 * package-private set.
 */
package app.optional.voice;

import android.media.MediaRecorder;

/**
 * How MediaRecordManager records: AAC in MPEG-4, mono speech quality, 1 to 60 seconds.
 */
public class RecordConfig {
    private String outputDir = "";
    private String fileName = "";
    private RecordListener listener;
    /**
     * Both durations are in milliseconds, and no method changes them, so every config keeps 1000
     * and 60000.
     */
    private int minDuration = 1000;
    private int maxDuration = 60000;

    public int getAudioSource() {
        return MediaRecorder.AudioSource.MIC;
    }

    public int getOutputFormat() {
        return MediaRecorder.OutputFormat.MPEG_4;
    }

    public int getSamplingRate() {
        return 16000;
    }

    public int getAudioEncoder() {
        return MediaRecorder.AudioEncoder.AAC;
    }

    /**
     * 32000 bits per second is 4000 bytes of audio per second, so a 60-second clip is about 240
     * KB.
     */
    public int getEncodingBitRate() {
        return 32000;
    }

    /**
     * Ends with a separator, so the file name is appended as it is.
     */
    public String getOutputDir() {
        return outputDir;
    }

    public String getFileName() {
        return fileName;
    }

    public RecordListener getListener() {
        return listener;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Package-private so only this package fills it in; it returns this for chaining.
     */
    RecordConfig set(String outputDir, String fileName, RecordListener listener) {
        this.outputDir = outputDir;
        this.fileName = fileName;
        this.listener = listener;
        return this;
    }
}
