/*
 * Computes a file's MD5 digest by streaming it through an 8 KB buffer, then formats the digest as
 * hex.
 */
package app.optional.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHashUtil {
    /**
     * The file's MD5 as 32 lowercase hex digits, or "" when it cannot be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, read);
            }
            // A BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
            // zeros, so a digest that starts with 0x0f still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
