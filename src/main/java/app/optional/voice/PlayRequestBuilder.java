/*
 * Fills in one VoiceRequest through chained setters; build returns that same instance, so setter
 * calls made after build still change it.
 */
package app.optional.voice;

public class PlayRequestBuilder extends VoiceRequestBuilder {
    private final VoiceRequest request = new VoiceRequest();

    @Override
    public VoiceRequestBuilder setText(String text) {
        request.setText(text);
        return this;
    }

    @Override
    public VoiceRequestBuilder setCallback(PlayListener callback) {
        request.setCallback(callback);
        return this;
    }

    @Override
    public VoiceRequestBuilder setMode(int mode) {
        request.setMode(mode);
        return this;
    }

    /**
     * No copy is made, so building twice returns the same object.
     */
    @Override
    public VoiceRequest build() {
        return request;
    }
}
