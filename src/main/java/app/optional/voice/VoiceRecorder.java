package app.optional.voice;

import java.io.File;

/**
 * 录音接口
 *
 */
public interface VoiceRecorder {

    /**
     * 设置录音的文件路径
     * @param outputFile 文件
     */
    void setOutputFile(File outputFile);

    /**
     * 设置上传的相关属性
     * @param options Options
     */
    void setOptions(UploadTask options);

    /**
     * 是否降噪
     * @param noise true为降噪
     */
    void setNoiseSuppression(boolean noise);

    /**
     * 是否正在录音
     * @return true为正在录音
     */
    boolean isRecording();

    /**
     * 开始录音
     */
    void start();

    /**
     * 停止录音
     */
    void stop();

    /**
     * 取消录音
     */
    void cancel();

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置监听器
     * @param callback RecordCallback
     */
    void setCallback(RecordCallback callback);
}
