package app.optional.voice;

/**
 * 语音播放请求建造类
 */
public abstract class VoiceRequestBuilder {

    /**
     * 设置待转化的文字
     *
     * @param text 文字内容
     * @return request builder
     */
    public abstract VoiceRequestBuilder setText(String text);

    /**
     * 设置播放监听器
     *
     * @param callback 监听器
     * @return request builder
     */
    public abstract VoiceRequestBuilder setCallback(PlayListener callback);

    /**
     * 设置播放模式
     *
     * @param mode 播放模式
     * @return request builder
     */
    public abstract VoiceRequestBuilder setMode(int mode);

    /**
     * 获取语音播放请求
     */
    public abstract VoiceRequest build();

}
