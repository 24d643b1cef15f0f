/*
 * Static helpers for voice recording. They build record and download paths under external storage
 * with millisecond-stamped .m4a names, check and request the storage and microphone permissions,
 * and check or create directories. The directory getters end in a slash, so a generated file name
 * can be appended directly.
 */
package app.optional.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.io.File;

public class AudioUtils {
    public static String getRecordDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/audio/record/";
    }

    public static String generateRecordFileName() {
        // Two calls in the same millisecond return the same name.
        return String.format("audio_%d.m4a", System.currentTimeMillis());
    }

    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/audio/download/";
    }

    public static String generateDownloadFileName() {
        return String.format("audio_%d.m4a", System.currentTimeMillis());
    }

    public static boolean hasPermissions(Context context) {
        // Storage write is checked only from Lollipop on, while the microphone is checked on every
        // level; true means neither was denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_DENIED) {
            return false;
        }

        return true;
    }

    public static void requestPermissions(Activity activity) {
        // Request code 1 comes back in the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, 1);
    }

    public static boolean directoryExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isDirectory() && file.exists();
    }

    public static boolean ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory() && file.exists()) {
            return true;
        } else {
            // mkdirs also creates missing parents. It returns false if creation fails or if a
            // regular file already sits at the path.
            return file.mkdirs();
        }
    }
}
