/*
 * Builds a dialog listing one row per pay channel, each showing the channel's title and an
 * optional icon. A tap dismisses the dialog and starts payment through that channel with an empty
 * parameter map. Backing out instead reports a cancel to the request's listener. Dialogs come only
 * from getMyDialog, since the constructor is private.
 */
package cn.zalrovex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalrovex.sdk.G;
import cn.zalrovex.sdk.IChannelPolicy;
import cn.zalrovex.sdk.PMPayRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Lets the player pick one of several pay channels, then pays through it.
 */
public class MyDialog extends Dialog {

    private MyDialog(Activity activity) {
        super(activity);
    }

    public static MyDialog getMyDialog(final Activity activity, List<IChannelPolicy> policies,
                                       final PMPayRequest request) {
        final MyDialog dialog = new MyDialog(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty list gives a dialog with no rows, which can only be canceled.
        for (final IChannelPolicy policy : policies) {
            TextView item = new TextView(activity);
            item.setText(policy.getPayTitle(activity));
            item.setPadding(32, 24, 32, 24);
            Bitmap icon = policy.getPayIcon(activity);
            if (icon != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(activity.getResources(), icon), null, null, null);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel listener is cleared first, so a dialog closed by a choice cannot
                    // later be reported as canceled.
                    dialog.setOnCancelListener(null);
                    dialog.dismiss();
                    // A false return means the channel will not pay, so the request fails with
                    // G.PAY_NOT_SUPPORTED; with no listener, nothing is reported.
                    if (!policy.payFor(activity, request, new HashMap<String, Object>())
                            && request.listener != null) {
                        request.listener.onFailed(request, G.PAY_NOT_SUPPORTED);
                    }
                }
            });
            list.addView(item);
        }
        dialog.setContentView(list);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (request.listener != null) {
                    request.listener.onCanceled(request);
                }
            }
        });
        return dialog;
    }
}
