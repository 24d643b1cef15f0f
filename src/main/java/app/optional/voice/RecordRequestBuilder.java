package app.optional.voice;

/**
 * A RecordRequest being filled in.
 */
public class RecordRequestBuilder extends RecordRequest {
}
