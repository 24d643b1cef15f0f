/*
 * Shows a short, centered toast built from a custom layout, fading its view in over 100 ms. A
 * string resource id is resolved to text first. The text's length then picks between a margin-only
 * layout and a fixed-size box.
 */
package net.norrilor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import game_sdk.packers.rocket_sdk.R;

/**
 * 吐司工具类
 */
public class ToastUtils {
    /**
     * Resolves the resource as a CharSequence, keeping any styling, and hands it to showToast.
     */
    public static void showToastById(Context context, @StringRes int resId) {
        CharSequence text = context.getResources().getText(resId);
        showToast(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null) {
            return;
        }

        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
        fadeIn(view);

        TextView tvToast = view.findViewById(R.id.tv_custom_toast);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvToast.getLayoutParams();

        // Up to 8 characters, the text view keeps its layout size with 16 dp margins on every
        // side, so "Saved" (5 characters) stays compact; a 20-character message is instead forced
        // into a 136 by 48 dp box with the same margins.
        if (text.length() <= 8) {
            //短文本只设置边距
            int margin_16 = DensityUtils.dp2px(context, 16);
            int margin_16_vertical = DensityUtils.dp2px(context, 16);
            layoutParams.setMargins(margin_16, margin_16_vertical, margin_16, margin_16_vertical);
        } else {
            //长文本使用固定宽高
            int margin_16 = DensityUtils.dp2px(context, 16);
            int margin_16_vertical = DensityUtils.dp2px(context, 16);
            layoutParams.width = DensityUtils.dp2px(context, 136);
            layoutParams.height = DensityUtils.dp2px(context, 48);
            layoutParams.setMargins(margin_16, margin_16_vertical, margin_16, margin_16_vertical);
        }
        tvToast.setGravity(Gravity.CENTER);
        tvToast.setLayoutParams(layoutParams);
        tvToast.setText(text);

        //通过自定义Toast实现居中弹出
        final Toast toast = new Toast(context);
        // Center gravity with zero offsets places the toast mid-screen instead of in the default
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The custom view set here replaces the standard toast look.
        toast.setView(view);
        toast.show();
    }

    /**
     * 渐入动画
     */
    private static void fadeIn(View view) {
        ValueAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator.setDuration(100);
        animator.start();
    }
}
