package app.optional.voice;

import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Records audio with MediaRecorder. Start and stop work runs on one single-thread executor, so
 * prepare, start and stop always run in the order they were called.
 */
public class MediaRecordManager implements MediaRecorder.OnErrorListener, RecordController {
    private static final String TAG = "MediaRecordManager";
    private int minDuration = 1000;
    private int maxDuration = 60000;
    private RecordConfig config;
    private RecordListener listener;
    private CountDownTimer timer;
    private ExecutorService executor;
    /**
     * This is volatile because start sets it on the caller thread, while stopRecording and onError
     * clear it on other threads.
     */
    private volatile boolean started;
    private File outputFile;
    private long duration;
    private long startTime;
    private MediaRecorder recorder;

    public MediaRecordManager() {
        executor = Executors.newSingleThreadExecutor();
        recorder = new MediaRecorder();
        config = new RecordConfig();
    }

    /**
     * Applies the config to the recorder and creates the output file. On any failure the recorder
     * is released but the executor is kept, and the next prepare builds a new recorder.
     */
    private void prepare() {
        Timber.tag(TAG).i("prepare");
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            recorder.setAudioSource(config.getAudioSource());
            recorder.setOutputFormat(config.getOutputFormat());
            recorder.setAudioSamplingRate(config.getSamplingRate());
            recorder.setAudioEncoder(config.getAudioEncoder());
            recorder.setAudioEncodingBitRate(config.getEncodingBitRate());
            recorder.setOnErrorListener(this);

            String fileName = config.getOutputDir() + config.getFileName();
            outputFile = new File(fileName);
            // The parent directories must exist first, because createNewFile fails when they are
            // missing.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }
            outputFile.createNewFile();
            recorder.setOutputFile(outputFile.getPath());

            listener = config.getListener();
            recorder.prepare();
            // The duration limits come from the config only after recorder.prepare has succeeded;
            // start has already taken maxDuration for the timer.
            minDuration = config.getMinDuration();
            maxDuration = config.getMaxDuration();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder(false);
        }
    }

    /**
     * The new config takes effect at the next prepare. Its listener is picked up at once.
     */
    @Override
    public void setConfig(RecordConfig config) {
        this.config = config;
        this.listener = config.getListener();
    }

    @Override
    public void start() {
        if (started) {
            Timber.tag(TAG).i("already started");
            return;
        }
        Timber.tag(TAG).i("start");
        // started is set before the work is queued, so a second start call returns at once.
        started = true;
        if (listener != null) {
            listener.onStart();
        }
        // The timer is built at the first start and again whenever the config's maxDuration
        // changes, so its length is always the configured one.
        if (timer == null || maxDuration != config.getMaxDuration()) {
            maxDuration = config.getMaxDuration();
            timer = new CountDownTimer(maxDuration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // last 10 seconds
                    if (millisUntilFinished > 1000 * 10) {
                        return;
                    }
                    // Ticks come every 1000 ms, but only those with at most 10000 ms left reach
                    // the listener. For example, with 60000 ms the countdown begins near 10000.
                    if (listener != null) {
                        listener.onCountdown(millisUntilFinished);
                    }
                }

                // onTimeout fires first. Then stop queues the stop work, which ends in onComplete
                // or onError.
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onTimeout();
                    }
                    stop();
                }
            };
        }
        // release shuts the executor down and sets it to null, so it is rebuilt here.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recorder != null) {
                        // reset returns a reused recorder to its initial state so the setters in
                        // prepare are accepted again.
                        recorder.reset();
                    }
                    prepare();
                    // startTime is taken after prepare, so duration counts only recording time.
                    startTime = SystemClock.uptimeMillis();
                    recorder.start();
                    timer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed prepare or start ends the recording as a recorder error.
                    onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                }
            }
        });
    }

    @Override
    public void stop() {
        stopRecording(false);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void discard() {
        stopRecording(true);
    }

    /**
     * The stop work is queued behind any pending start. Recordings shorter than minDuration are
     * deleted and reported as onError(-1), even when discard is set. Otherwise discard deletes the
     * file and calls onCancel, and a normal stop passes the file and duration to onComplete.
     */
    private void stopRecording(final boolean discard) {
        if (!started) {
            Timber.tag(TAG).i("already stopped");
            return;
        }
        Timber.tag(TAG).i("stop");
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A second stop queued before this one ran, or a stop after an error, finds
                // started cleared and reports nothing.
                if (!started) {
                    return;
                }
                timer.cancel();
                try {
                    // stop throws when almost no audio was captured. The exception is logged and
                    // the duration check still runs.
                    recorder.stop();
                    recorder.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration = SystemClock.uptimeMillis() - startTime;
                started = false;
                if (duration < minDuration) {
                    if (outputFile != null) {
                        outputFile.delete();
                    }
                    if (listener != null) {
                        listener.onError(-1);
                    }
                } else {
                    if (discard) {
                        if (outputFile != null) {
                            outputFile.delete();
                        }
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else {
                        if (listener != null) {
                            listener.onComplete(outputFile, duration);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        // A recording in progress ends without a report: its countdown stops and start can run
        // again.
        if (timer != null) {
            timer.cancel();
        }
        started = false;
        releaseRecorder(true);
    }

    /**
     * With shutdown false the executor is kept for later starts. With true it is shut down as
     * well.
     */
    private void releaseRecorder(boolean shutdown) {
        Timber.tag(TAG).i("release");
        try {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (executor != null && shutdown) {
            executor.shutdown();
            executor = null;
        }
    }

    public int getVolume(int base) {
        // For example, an amplitude of 6000 gives 10, then 20*log10(10) = 20, and base 4 returns
        // 5. Below 1200, v stays 0 and 1 is returned instead of 0. A recorder that is not
        // recording counts as silent.
        int db = 0;
        try {
            db = recorder == null ? 0 : recorder.getMaxAmplitude() / 600;
        } catch (IllegalStateException e) {
            // getMaxAmplitude throws in the recorder's initial state, after a stop or reset.
        }
        double ratio = db;
        int v = 0;
        if (ratio > 1) {
            v = (int) (20 * Math.log10(ratio));
        }
        Timber.tag(TAG).i("volume db = " + v);
        return v != 0 ? v / base : 1;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * MediaRecorder calls this on a recording error, and start's work on a failed prepare or
     * start. The countdown stops, the partial file is deleted and started is cleared so start can
     * run again.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Timber.tag(TAG).e("onError what = " + what + ", extra = " + extra);
        if (timer != null) {
            timer.cancel();
        }
        if (recorder != null) {
            try {
                recorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (outputFile != null) {
            outputFile.delete();
        }
        started = false;
        if (listener != null) {
            listener.onError(what);
        }
    }
}
