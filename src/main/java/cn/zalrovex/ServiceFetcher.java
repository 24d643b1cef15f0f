package cn.zalrovex;

import com.bytedance.ttgame.rocketapi.Rocket;

public final class ServiceFetcher {
  /**
   * Returns the component the shared Rocket instance holds for serviceClass.
   */
  public static <T> T fetchService(Class<T> serviceClass) {
    return Rocket.getInstance().getComponent(serviceClass);
  }
}
