package app.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A body kept as it came, for files.
 */
public class ResponseInput {
    private final byte[] bytes;

    public ResponseInput(byte[] bytes) {
        this.bytes = bytes;
    }

    public InputStream in() throws IOException {
        return new ByteArrayInputStream(bytes);
    }
}
