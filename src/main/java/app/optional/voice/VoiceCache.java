/*
 * Keeps voice files on local disk under one store path, with downloaded clips and recorded clips
 * each named by voice id through FileUtils. Lookups check the download file first and fall back to
 * the record file. Moves, deletes and expiry cleanup all run on the disk IO executor. Cleanup is
 * queued once, from the constructor, and removes entries in the record and voice folders older
 * than the configured time.
 */
package app.optional.voice;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.module.voice.api.VoiceMessageConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VoiceCache implements VoiceSource {

    private String storePath;
    private AppExecutors executors;

    /**
     * Building a cache queues one cleanup of expired files using the config's time and unit.
     */
    public VoiceCache(@NonNull VoiceMessageConfig config, @NonNull AppExecutors appExecutors) {
        storePath = config.getVoiceStorePath();
        executors = appExecutors;

        scheduleExpiry(config.getExpireTime(), config.getUnit());
    }

    @Override
    public boolean isCached(@NonNull String voiceId) {
        File file = FileUtils.getDownloadFile(storePath, voiceId);
        if (file.exists() && file.isFile()) {
            return true;
        }

        // A clip recorded here but never downloaded is found through its record file.
        File recordFile = FileUtils.getRecordFile(storePath, voiceId);

        return recordFile.exists() && recordFile.isFile();
    }

    public File getCachedFile(@NonNull String voiceId) {
        File file = FileUtils.getDownloadFile(storePath, voiceId);
        if (file.exists() && file.isFile()) {
            return file;
        }

        // If neither file exists, this still returns the record path, which does not exist on
        // disk. VoicePlayerManager calls isCached before this.
        return FileUtils.getRecordFile(storePath, voiceId);
    }

    /**
     * 把指定id的录音文件移动为新id对应的文件，需要后台执行
     */
    public void moveVoice(@NonNull String voiceId, @NonNull String newVoiceId) {
        executors.diskIO().execute(() -> moveVoiceFile(voiceId, newVoiceId));
    }

    /**
     * Both paths are record files, so the local recording is renamed to the server's id and stays
     * in the record location.
     */
    private void moveVoiceFile(String voiceId, String newVoiceId) {
        File recordFile = FileUtils.getRecordFile(storePath, voiceId);
        File cachedFile = FileUtils.getRecordFile(storePath, newVoiceId);

        FileUtils.moveFile(recordFile, cachedFile);
    }

    /**
     * 在子线程中 删除指定id的文件
     */
    public void deleteVoice(@NonNull String voiceId) {
        executors.diskIO().execute(() -> deleteVoiceFile(voiceId));
    }

    private void deleteVoiceFile(String voiceId) {
        File voiceFile = FileUtils.getRecordFile(storePath, voiceId);
        FileUtils.deleteFile(voiceFile);
    }

    /**
     * 按照指定的时间来清理
     */
    private void scheduleExpiry(long time, TimeUnit timeUnit) {
        executors.diskIO().execute(() -> clearExpired(timeUnit, time));
    }

    private void clearExpired(TimeUnit timeUnit, long time) {
        // The age limit is converted to milliseconds. For example, 7 DAYS becomes 604800000 ms.
        long valides = timeUnit.toMillis(time);

        String recordDir = FileUtils.getRecordDirPath(storePath);
        deleteExpiredFiles(recordDir, valides);

        String cachedDir = FileUtils.getVoiceDirPath(storePath);
        deleteExpiredFiles(cachedDir, valides);
    }

    private void deleteExpiredFiles(String expiredPath, long valides) {
        File expired = new File(expiredPath);
        if (!expired.exists() || !expired.isDirectory()) {
            return;
        }

        File[] files = expired.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            long currentTime = System.currentTimeMillis();
            // An entry exactly as old as the limit is deleted. With a time of 0, every entry in
            // the folder goes.
            if (currentTime - file.lastModified() >= valides) {
                // A subfolder that has expired is removed as a whole.
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    @Override
    public Object getVoiceFile(String id) {
        return getCachedFile(id);
    }
}
