package net.norrilor;

/**
 * Where a share goes; each has the channel name the panel items use.
 */
public enum ShareType {
    SYSTEM("sys_share"),
    KAKAO("kakao"),
    LINE("line"),
    MESSENGER("messenger"),
    SNAPCHAT("snapchat"),
    INSTAGRAM("instagram");

    public final String channel;

    ShareType(String channel) {
        this.channel = channel;
    }

    /**
     * Null for a channel with no share type.
     */
    public static ShareType fromChannel(String channel) {
        for (ShareType type : values()) {
            if (type.channel.equals(channel)) {
                return type;
            }
        }
        return null;
    }
}
