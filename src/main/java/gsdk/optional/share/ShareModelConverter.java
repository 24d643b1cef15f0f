/*
 * Maps the game's share model types onto this share SDK's types. A static method turns one share
 * model into ShareContent. An instance built around a panel turns that panel's items and share
 * model into a PanelContent that carries a ShareRequest.
 */
package gsdk.optional.share;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

import gsdk.main.PanelContent;
import gsdk.main.ShareRequest;

import net.norrilor.ShareContent;
import net.norrilor.ShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the game's share models into the share SDK's content.
 */
public class ShareModelConverter {
    private final TTPanelContent panel;

    public ShareModelConverter(TTPanelContent panel) {
        this.panel = panel;
    }

    /**
     * A channel name with no matching ShareType gives a null share type. Only the image URL is
     * carried over; no image file is set.
     */
    public static ShareContent toShareContent(TTShareModel model) {
        return new ShareContent()
                .setShareType(ShareType.fromChannel(TTShareItemType.getChannel(model.getShareType())))
                .setContentType(model.getContentType())
                .setStrategy(model.getShareStrategy())
                .setTitle(model.getTitle())
                .setText(model.getText())
                .setTargetUrl(model.getTargetUrl())
                .setImageUrl(model.getImageUrl())
                .setVideoUrl(model.getVideoUrl())
                .setShareListener(model.getShareListener());
    }

    /**
     * Items without a share type of this SDK are left out.
     */
    public PanelContent toPanelContent() {
        List<ShareType> items = new ArrayList<>();
        // Example: if the items' channels are "kakao", one with no ShareType, and "line", the list
        // becomes [KAKAO, LINE], kept in panel order.
        for (TTShareItemType item : panel.items) {
            ShareType type = ShareType.fromChannel(TTShareItemType.getChannel(item));
            if (type != null) {
                items.add(type);
            }
        }
        TTShareModel model = panel.shareContent;
        ShareRequest request = new ShareRequest.Builder(panel.activity)
                .setShareContent(toShareContent(model))
                .setRequestData(model.getRequestData())
                .setPanelId(model.getPanelId())
                .setResourceId(model.getResourceId())
                .setDisableGetShareInfo(panel.disableGetShareInfo || model.isDisableGetShareInfo())
                .build();
        return new PanelContent(panel.activity, items, request);
    }
}
