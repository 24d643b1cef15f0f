package net.norrilor;

/**
 * How a share ended: 10000 shared, 10001 cancelled, 10002 failed, 10011 app missing, other codes
 * the content the channel refused.
 */
public class ShareResult {
    public final int errorCode;
    public final ShareType shareType;
    public String errorMsg;

    public ShareResult(int errorCode, ShareType shareType) {
        this.errorCode = errorCode;
        this.shareType = shareType;
    }
}
