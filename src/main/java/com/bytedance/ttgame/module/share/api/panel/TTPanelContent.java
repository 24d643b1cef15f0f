/*
 * Bundles the activity, the share item types to offer and the share model for one panel; the first
 * three are fixed at construction, while the get-share-info switch stays writable afterwards.
 */
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

import java.util.List;

/**
 * A panel of share items for one share.
 */
public class TTPanelContent {
    public final Activity activity;
    public final List<TTShareItemType> items;
    public final TTShareModel shareContent;
    public boolean disableGetShareInfo;

    public TTPanelContent(Activity activity, List<TTShareItemType> items, TTShareModel shareContent) {
        this.activity = activity;
        this.items = items;
        this.shareContent = shareContent;
    }
}
