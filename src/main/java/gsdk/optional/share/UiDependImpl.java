/*
 * Builds the share panel in code: a vertical list of tappable rows inside an AlertDialog, one row
 * per provider in list order. The tapped row's position is reported through OnPick.
 */
package gsdk.optional.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norrilor.ShareProvider;

import java.util.List;

/**
 * The share panel: a dialog with one row per share method, its icon and action name.
 */
public class UiDependImpl {
    public interface OnPick {
        void onPick(int index);
    }

    /**
     * Creates views, so it must run on the main thread. An empty list shows an empty dialog.
     */
    public void showPanel(Activity activity, List<ShareProvider> providers, final OnPick onPick) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(rows).create();
        for (int i = 0; i < providers.size(); i++) {
            // Copied so the lambda can capture a final value; tapping the third row reports 2.
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(providers.get(i).getActionName());
            row.setPadding(32, 24, 32, 24);
            row.setCompoundDrawablePadding(24);
            Drawable icon = activity.getDrawable(providers.get(i).getIconRes());
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // The dialog closes before onPick runs. Closing the dialog without tapping a row
            // reports nothing.
            row.setOnClickListener((View v) -> {
                dialog.dismiss();
                onPick.onPick(index);
            });
            rows.addView(row);
        }
        dialog.show();
    }
}
