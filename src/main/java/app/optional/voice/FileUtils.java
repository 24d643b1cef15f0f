/*
 * Names and moves voice files. Ids are random UUIDs with the dashes removed, the folder is a
 * "voice" child of the store path, and helpers build the recording and download files inside it.
 * The move, delete and write helpers report success as a boolean instead of throwing, and
 * writeToFile always closes the stream it is given.
 */
package app.optional.voice;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Voice files live in one folder under the store path: recordings as "<id>.m4a", downloads as
 * "dl_<id>.m4a".
 */
public class FileUtils {

    public static String createVoiceId() {
        // Removing the four dashes leaves 32 hex digits, which are safe to use in a file name.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Ends with a separator.
     */
    public static String getVoiceDirPath(String storePath) {
        // For store path /data/x this gives /data/x/voice/ on a platform whose separator is a
        // slash.
        return toRecordPath(storePath) + File.separator;
    }

    /**
     * Gives the same path as getVoiceDirPath, so recordings and downloads share one folder.
     */
    public static String getRecordDirPath(String storePath) {
        return getVoiceDirPath(storePath);
    }

    /**
     * The folder recordings are written to, for recorders that take a folder.
     */
    public static String toRecordPath(String storePath) {
        return new File(storePath, "voice").getPath();
    }

    public static String getRecordFileName(String voiceId) {
        return voiceId + ".m4a";
    }

    public static File getRecordFile(String storePath, String voiceId) {
        return new File(getVoiceDirPath(storePath), getRecordFileName(voiceId));
    }

    public static File getDownloadFile(String storePath, String voiceId) {
        // For id abc the download is dl_abc.m4a, next to the recording abc.m4a, so the two files
        // never share a name.
        return new File(getVoiceDirPath(storePath), "dl_" + getRecordFileName(voiceId));
    }

    /**
     * Replaces the target; copies when a rename is not possible.
     */
    public static boolean moveFile(File from, File to) {
        if (!from.exists()) {
            return false;
        }
        // Parent folders are made first, and any existing target is deleted, so the moved file
        // takes its place.
        to.getParentFile().mkdirs();
        deleteFile(to);
        if (from.renameTo(to)) {
            return true;
        }
        // If rename fails, the file is copied and then the source is deleted; the result is true
        // only when both steps succeed.
        try (InputStream in = new FileInputStream(from)) {
            return writeToFile(in, to) && from.delete();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteDirectory(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then only the
        // delete is tried. Failed child deletes are ignored, so the result tells only whether dir
        // itself was removed.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Writes the stream to the file, making its folder, and closes the stream.
     */
    public static boolean writeToFile(InputStream in, File file) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // The partly written file is removed, so a failed write leaves no truncated file
            // behind.
            file.delete();
            return false;
        } finally {
            // The input is closed on both success and failure, so callers must not read from it
            // afterwards.
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
