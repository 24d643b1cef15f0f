package gsdk.main;

import android.app.Activity;

import net.norrilor.ShareType;

import java.util.List;

/**
 * A share panel: the items to offer and the request to make with the one picked.
 */
public class PanelContent {
    public final Activity activity;
    public final List<ShareType> items;
    public final ShareRequest request;

    public PanelContent(Activity activity, List<ShareType> items, ShareRequest request) {
        this.activity = activity;
        this.items = items;
        this.request = request;
    }
}
