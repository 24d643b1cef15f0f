package cn.zalrovex.sdk;

/**
 * 游戏定义退出接口
 *
 */
public interface IExitListener {

    /**
     * 退出回调
     */
    void onExit();

    /**
     * 没有第三方的退出窗口
     */
    void onNo3rdExiterProvide();
}
