/*
 * Converts strings to and from UTF-8 URL form encoding, returning an empty string for null input.
 */
package cn.zalrovex;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncrypt {
    public static String getURLEncoderString(String param) {
        if (param == null) {
            return "";
        }
        String result = "";
        try {
            // Spaces become plus signs, e.g. "a b&c" encodes to "a+b%26c".
            result = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String URLDecoderString(String param) {
        if (param == null) {
            return "";
        }
        String result = "";
        try {
            // Malformed percent escapes throw IllegalArgumentException, which propagates to the
            // caller.
            result = URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
