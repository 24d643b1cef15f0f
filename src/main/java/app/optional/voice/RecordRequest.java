/*
 * Collects a folder, file name and listener through chained setters; build copies them into a
 * RecordConfig.
 */
package app.optional.voice;

/**
 * Where a recording goes and who hears it; build() gives the recorder's config.
 */
public class RecordRequest {
    private String directory = "";
    private String fileName = "";
    private RecordListener listener;

    public RecordRequest setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public RecordRequest setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public RecordRequest setListener(RecordListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call makes a new RecordConfig, so later setter calls do not change configs built
     * earlier.
     */
    public RecordConfig build() {
        return new RecordConfig().set(directory, fileName, listener);
    }
}
