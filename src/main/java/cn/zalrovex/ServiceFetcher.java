package cn.zalrovex;

import com.bytedance.ttgame.rocketapi.Rocket;

public final class ServiceFetcher {
  /**
   * Returns the component the shared Rocket instance holds for paramClass.
   */
  public static <T> T fetchService(Class<T> paramClass) {
    return Rocket.getInstance().getComponent(paramClass);
  }
}
