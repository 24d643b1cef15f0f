/*
 * Holds the text, play listener and mode of one voice play request; each setter returns this so
 * calls can be chained.
 */
package app.optional.voice;

/**
 * 语音播放请求类
 *
 */
public class VoiceRequest {

    /**
     * 短片段播放模式
     */
    public static final int MODE_SHORT = 0;

    /**
     * 长片段播放模式
     */
    public static final int MODE_LONG = 1;

    private String text;
    private PlayListener callback;
    /**
     * Short mode unless setMode is called; setMode stores any int without checking it against the
     * two modes.
     */
    private int mode = MODE_SHORT;

    public VoiceRequest setText(String text) {
        this.text = text;
        return this;
    }


    public VoiceRequest setCallback(PlayListener callback) {
        this.callback = callback;
        return this;
    }

    public VoiceRequest setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public String getText() {
        return text;
    }

    public PlayListener getCallback() {
        return callback;
    }

    public int getMode() {
        return mode;
    }
}
