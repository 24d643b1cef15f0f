/*
 * Holds a platform user's ID and nickname in a mutable object.
 */
package cn.zalrovex.sdk;

public class PMUserInfo {
    private String platFormUserId = ""; // 用户ID（豌豆号ID）
    private String platFormUserName = "";// 用户昵称（豌豆号）

    /**
     * Stores the arguments as given, so passing null replaces the "" field defaults with null, and
     * the getters then return null.
     */
    public PMUserInfo(String platFormUserId, String platFormUserName) {
        this.platFormUserId = platFormUserId;
        this.platFormUserName = platFormUserName;
    }

    /**
     * 获取用户昵称
     */
    public String getPlatFormUserName() {
        return platFormUserName;
    }

    public void setPlatFormUserName(String platFormUserName) {
        this.platFormUserName = platFormUserName;
    }

    /**
     * 用户ID
     */
    public String getPlatFormUserId() {
        return platFormUserId;
    }

    public void setPlatFormUserId(String platFormUserId) {
        this.platFormUserId = platFormUserId;
    }
}
