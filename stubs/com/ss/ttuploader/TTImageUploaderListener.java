/*
 * Stand-in for the cloud uploader (not served): its events.
 */
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    /**
     * event: 0 all done, 2 all failed, 3 one file done, 4 one file failed.
     */
    void onNotify(int event, long size, TTImageInfo info);
}
