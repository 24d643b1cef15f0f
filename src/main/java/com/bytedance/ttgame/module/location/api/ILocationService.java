package com.bytedance.ttgame.module.location.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ILocationService extends IService {
    /**
     * Null while the location is not known.
     */
    LocationInfo getLocationInfo(Context context);
}
