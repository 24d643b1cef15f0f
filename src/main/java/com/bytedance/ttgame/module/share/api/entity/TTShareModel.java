/*
 * Describes one share and can be changed: the game fills it through setters and reads it back
 * through getters. It holds the target item type, content type, texts and URLs, strategy and panel
 * choices, extra request data, and the listener for the result. Most setters return this so calls
 * can be chained, but setShareStrategy and setIsDisableGetShareInfo return void and end a chain.
 * Nothing is checked or copied on the way in.
 */
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import net.norrilor.ContentType;
import net.norrilor.ShareListener;

import java.util.Map;

/**
 * What the game shares, where to, and who hears the result.
 */
public class TTShareModel {
    private TTShareItemType shareType;
    /**
     * Content type defaults to TEXT; every other field starts null or false until set.
     */
    private ContentType contentType = ContentType.TEXT;
    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private String videoUrl;
    private String shareStrategy;
    private boolean disableGetShareInfo;
    private boolean forceUpdate;
    private String panelId;
    private String resourceId;
    /**
     * The map is kept as passed, so changes the caller makes to it later show through
     * getRequestData.
     */
    private Map<String, String> requestData;
    private ShareListener shareListener;

    public TTShareItemType getShareType() {
        return shareType;
    }

    public TTShareModel setShareType(TTShareItemType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public TTShareModel setContentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TTShareModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public TTShareModel setText(String text) {
        this.text = text;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public TTShareModel setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TTShareModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public TTShareModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * "sys": the system share sheet.
     */
    public String getShareStrategy() {
        return shareStrategy;
    }

    /**
     * This setter returns void, unlike most setters here, so it cannot sit inside a setter chain.
     */
    public void setShareStrategy(String shareStrategy) {
        this.shareStrategy = shareStrategy;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    /**
     * This setter is named with an Is prefix and returns void, so it cannot sit inside a setter
     * chain either.
     */
    public void setIsDisableGetShareInfo(boolean disableGetShareInfo) {
        this.disableGetShareInfo = disableGetShareInfo;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * This setter chains like most others: new TTShareModel().setTitle(t).setForceUpdate(true)
     * returns the same model.
     */
    public TTShareModel setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public String getPanelId() {
        return panelId;
    }

    public TTShareModel setPanelId(String panelId) {
        this.panelId = panelId;
        return this;
    }

    public String getResourceId() {
        return resourceId;
    }

    public TTShareModel setResourceId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public Map<String, String> getRequestData() {
        return requestData;
    }

    public TTShareModel setRequestData(Map<String, String> requestData) {
        this.requestData = requestData;
        return this;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * The listener is held by reference; the model only stores it and never calls it.
     */
    public TTShareModel setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }
}
