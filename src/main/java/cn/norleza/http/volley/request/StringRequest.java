/*
 * Reads the whole body into memory and decodes it as UTF-8, whatever charset the server declares.
 */
package cn.norleza.http.volley.request;

import cn.norleza.http.volley.Listener;
import cn.norleza.http.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Gives the body as UTF-8 text.
 */
public class StringRequest extends Request<String> {
    public StringRequest(String url, Listener<String> listener) {
        super(url, listener);
    }

    @Override
    protected String parse(InputStream body, long length) throws IOException {
        // The length hint is not used to size the buffer, so a body of unknown length (-1) is read
        // the same way, to the end of the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = body.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
