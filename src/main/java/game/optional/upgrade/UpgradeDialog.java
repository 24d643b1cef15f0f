/*
 * Shows the forced-update prompt and then follows a download through three panels in one layout:
 * the prompt with confirm and cancel, a progress bar with a percent and megabyte readout, and a
 * finish panel whose button installs, retries or cancels. create must run before customDialog or
 * downloadUpdate, since it finds the views they write to. The status passed to downloadUpdate
 * picks the panel shown, and every button ends in the listener's onConfirm or onCancel.
 */
package game.optional.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.module.upgrade.impl.R;

import java.text.DecimalFormat;

/**
 * 强更对话框
 */
public class UpgradeDialog extends Dialog implements ICustomDialogUI {
    /**
     * Receives every button press; install, retry and the prompt's confirm all call onConfirm, so
     * that call alone does not say which panel was showing.
     */
    private UpgradeListener listener;
    private Context context;

    private RelativeLayout needUpgradeLayout;
    //显示提示框的tips信息
    private TextView tipText;
    //提示对话框中确认按钮
    private TextView confirmButton;
    //提示对话框中取消按钮
    private TextView cancelButton;
    //显示整个升级中布局
    private LinearLayout upgradingLayout;
    //显示进度条
    private ProgressBar progressBar;
    //显示升级进度
    private TextView upgradeProgressText;
    //显示下载结束后的布局
    private LinearLayout finishUpgradeLayout;
    //显示下载状态图标
    private ImageView statusIcon;
    //显示下载状态内容
    private TextView statusText;
    //显示安装、重试或者取消按钮
    private TextView finishButton;

    /**
     * One decimal place, used for both the percent and the megabyte figures.
     */
    private DecimalFormat progressFormat = new DecimalFormat("0.0");

    /**
     * Private, so callers from outside get the lifecycle_dialog style through the public
     * constructor.
     */
    private UpgradeDialog(@NonNull Context context, int styleId, UpgradeListener listener) {
        super(context, styleId);
        this.listener = listener;
        this.context = context;
    }

    public UpgradeDialog(@NonNull Context context, @NonNull UpgradeListener listener) {
        this(context, R.style.lifecycle_dialog, listener);
    }

    @Override
    public void create() {
        // The back key cannot dismiss the dialog; only customDialog allows cancelling by back key
        // or outside touch, and only for updates that are not forced. Such a cancel reaches the
        // listener's onCancel.
        setCancelable(false);
        // Inflated without a parent, so the dialog's setContentView supplies the layout
        // parameters.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_force_upgrade, null);

        needUpgradeLayout = dialogView.findViewById(R.id.rl_need_upgrade);

        tipText = dialogView.findViewById(R.id.tv_tip);
        // Lets a long tip scroll inside its TextView.
        tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
        confirmButton = dialogView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton = dialogView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this::onCancelClick);

        upgradingLayout = dialogView.findViewById(R.id.ll_upgrading);
        progressBar = dialogView.findViewById(R.id.pb_progress);
        upgradeProgressText = dialogView.findViewById(R.id.tv_upgrade_progress);

        finishUpgradeLayout = dialogView.findViewById(R.id.ll_finish_upgrade);
        statusIcon = dialogView.findViewById(R.id.iv_download_status);
        statusText = dialogView.findViewById(R.id.tv_status);
        finishButton = dialogView.findViewById(R.id.btn_finish_upgrade);

        setContentView(dialogView);
    }

    private void onConfirmClick(View v) {
        listener.onConfirm();
    }

    private void onCancelClick(View v) {
        listener.onCancel();
    }

    @Override
    public void customDialog(UpgradeCheckResult result) {
        tipText.setText(result.getText());
        // Forced updates leave the cancel button as the layout defines it, still calling onCancel,
        // and the dialog stays uncancellable by back key or outside touch.
        if (!result.isForceUpdate()) {
            cancelButton.setText("取消");
            setCanceledOnTouchOutside(true);
            setOnCancelListener(dialog -> listener.onCancel());
        }
    }

    @Override
    public void downloadUpdate(long currentSize, long totalSize, int status) {
        String msg;
        // Status 1 shows the progress panel, 2 updates it, 3 shows success with install, 4 shows
        // failure with retry, 5 shows the download-space message with cancel; any other value
        // changes nothing.
        switch (status) {
            case 1:
                needUpgradeLayout.setVisibility(View.GONE);
                finishUpgradeLayout.setVisibility(View.GONE);
                upgradingLayout.setVisibility(View.VISIBLE);

                break;
            case 2:
                // Example: 5,242,880 of 10,485,760 bytes gives "50.0%（5.0M/10.0M）" and bar value
                // 50. The bar value is cast down, so 99.96% sets 99 while the text reads 100.0%.
                String percent = new StringBuilder().append(progressFormat.format((currentSize * 1.0 / totalSize * 1.0) * 100.0)).append("%").toString();
                String fileSize = new StringBuilder().append(progressFormat.format(currentSize * 1.0 / 1024.0 / 1024.0)).append("M").toString();
                String fileM = progressFormat.format(totalSize * 1.0 / 1024.0 / 1024.0);
                msg = new StringBuilder().append(percent).append("（").append(fileSize).append("/").append(fileM).append("M").append("）").toString();
                progressBar.setProgress((int) ((currentSize * 1.0 / totalSize * 1.0) * 100.0));
                upgradeProgressText.setText(msg);
                break;
            case 3:
                showFinishPanel();
                statusIcon.setImageResource(R.drawable.icon_upgrade_success);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_success));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_install));
                // Each finish state replaces the button's listener, so a later state overrides the
                // handler an earlier one set.
                finishButton.setOnClickListener(this::onInstallClick);

                break;
            case 4:
                showFinishPanel();
                statusIcon.setImageResource(R.drawable.icon_upgrade_failed);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_failed));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_retry));
                finishButton.setOnClickListener(this::onRetryClick);
                break;
            case 5:
                showFinishPanel();
                statusIcon.setImageResource(R.drawable.icon_upgrade_failed);
                statusText.setText(context.getString(R.string.gsdk_upgrade_download_space));
                finishButton.setText(context.getString(R.string.gsdk_upgrade_cancel));
                // The space failure sends onCancel rather than onConfirm.
                finishButton.setOnClickListener(this::onDownloadCancelClick);
                break;
        }
    }

    /**
     * The finish panel replaces the prompt and progress panels, which share its place.
     */
    private void showFinishPanel() {
        needUpgradeLayout.setVisibility(View.GONE);
        upgradingLayout.setVisibility(View.GONE);
        finishUpgradeLayout.setVisibility(View.VISIBLE);
    }

    private void onDownloadCancelClick(View v) {
        listener.onCancel();
    }

    private void onInstallClick(View v) {
        listener.onConfirm();
    }

    private void onRetryClick(View v) {
        listener.onConfirm();
    }

    public interface UpgradeListener {
        void onConfirm();

        void onCancel();
    }
}
