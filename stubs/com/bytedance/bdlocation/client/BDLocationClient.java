/*
 * Stand-in for the location SDK (device and server, not rebuilt): a location request; with no device to ask, it answers the mock location on its own thread, or an error when there is none.
 */
package com.bytedance.bdlocation.client;

import com.bytedance.bdlocation.BDLocation;

public class BDLocationClient {
    private final String business;
    private volatile boolean running;

    public interface Callback {
        void onLocationChanged(BDLocation location);

        void onError(BDLocationException e);
    }

    public BDLocationClient(String business) {
        this.business = business;
    }

    public void startLocation(final Callback callback) {
        running = true;
        new Thread(() -> {
            BDLocation location = BDLocationConfig.getMockLocation();
            if (!running) {
                return;
            }
            if (location != null) {
                callback.onLocationChanged(location);
            } else {
                callback.onError(new BDLocationException(business + ": no location"));
            }
        }, "BDLocationClient").start();
    }

    public void stopLocation() {
        running = false;
    }
}
