/*
 * Mutable, builder-style record of one share. Every setter returns this, so a share is built in
 * one chained expression, as the converter does, and the handlers read it back field by field.
 * Nothing is validated when set; each handler checks only the fields its content type needs.
 */
package net.norrilor;

import java.io.File;

/**
 * One share: what it carries, where it goes and who hears the result.
 */
public class ShareContent {
    /**
     * Null when the channel name had no ShareType; it is passed into the ShareResult as it is.
     */
    private ShareType shareType;
    /**
     * Defaults to TEXT, so content built without a type is sent as plain text and needs text.
     */
    private ContentType contentType = ContentType.TEXT;
    private String strategy;
    private String title;
    private String text;
    private String targetUrl;
    private String imageUrl;
    /**
     * The image handlers check this before imageUrl, so a set file that exists wins over any URL.
     */
    private File imageFile;
    private String videoUrl;
    /**
     * May stay null. A share without a listener reports its result nowhere.
     */
    private ShareListener shareListener;

    public ShareType getShareType() {
        return shareType;
    }

    public ShareContent setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ShareContent setContentType(ContentType contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * "sys" shares through the system share sheet whatever the share type.
     */
    public String getStrategy() {
        return strategy;
    }

    public ShareContent setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public ShareContent setText(String text) {
        this.text = text;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ShareContent setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * A local path or a remote URL.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public ShareContent setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public File getImageFile() {
        return imageFile;
    }

    public ShareContent setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ShareContent setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public ShareContent setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }
}
