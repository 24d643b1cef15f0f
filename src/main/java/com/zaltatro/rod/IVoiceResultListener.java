/*
 * Listener interface with a single finish callback taking an int length.
 */
package com.zaltatro.rod;

public interface IVoiceResultListener {

    //返回录音实际长度
    void finish(final int recordLength);

}
