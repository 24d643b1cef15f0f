/*
 * Lets Robolectric start the manifest's application class and checks what MyApplication's start
 * leaves in place. The shipped channel must be initialised, each push must reach Unity as an
 * "onPush" message to "Platform", and the AB-test service must be registered where ServiceFetcher
 * finds it.
 */
package com.zaltatro.rod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.zalrovex.ServiceFetcher;
import cn.zalrovex.sdk.HZCommonSDK;
import cn.zalrovex.sdk.IChannelPolicy;

import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.push.PushService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as Android runs it: the README's start command runs this test and reads what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startLoadsShippedChannelAndPassesPushesToUnity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(IChannelPolicy.isInit);
        assertTrue(HZCommonSDK.needViewMoreGames(null));
        System.out.println("MyApplication started; shipped channel initialised: " + IChannelPolicy.isInit);

        // The cast to PushService gives the concrete component, so the test can hand it a push
        // directly.
        PushService push = (PushService) Rocket.getInstance().getComponent(IPushService.class);
        for (String ext : new String[]{"scene_shop", null}) {
            push.receivePush(new PushInfo("https://example.invalid/open", ext));
            List<String[]> sent = UnityPlayer.getSentMessages();
            String[] last = sent.get(sent.size() - 1);
            // A null ext reaches Unity as an empty string, so the message always has three parts.
            assertArrayEquals(new String[]{"Platform", "onPush", ext == null ? "" : ext}, last);
            System.out.println("push ext " + ext + " -> UnitySendMessage(" + String.join(", ", last) + ")");
        }

        IABTestService abTest = HostConfig.getABTestService();
        assertNotNull(abTest);
        // assertSame requires the very same instance from HostConfig and from ServiceFetcher, not
        // an equal one.
        assertSame(abTest, ServiceFetcher.fetchService(IABTestService.class));
    }
}
