/*
 * Shows a bottom-anchored, full-width dialog with three choices: online, offline and cancel. The
 * caller hooks in through setListener. The online and offline taps close the dialog and then
 * report the choice, but only when a listener is set. Cancel always just closes the dialog.
 */
package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ActiveTypeDialog extends Dialog {
    /**
     * Read at tap time, so setListener can be called after construction. While it is null, the
     * online and offline taps do nothing and the dialog stays open.
     */
    private OnActiveTypeListener listener;

    public interface OnActiveTypeListener {
        /**
         * 线上活动点击事件
         */
        void onOnlineSelected();

        /**
         * 线下活动点击事件
         */
        void onOfflineSelected();
    }

    public ActiveTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void initView(Context context) {
        // Tapping outside the dialog does not close it, so a choice or Cancel is needed. Back
        // still follows the Dialog default.
        setCanceledOnTouchOutside(false);
        View contentView = View.inflate(context, R.layout.widget_dialog_active_type, null);
        TextView tvActiveOnline = (TextView) contentView.findViewById(R.id.tvActiveOnline);
        TextView tvActiveOffline = (TextView) contentView.findViewById(R.id.tvActiveOffline);
        TextView tvActiveCancel = (TextView) contentView.findViewById(R.id.tvActiveCancel);
        setContentView(contentView);

        // 线上活动
        tvActiveOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog is dismissed before the callback runs, so the listener can open
                    // another screen or dialog without this one still on top.
                    dismiss();
                    listener.onOnlineSelected();
                }
            }
        });

        // 线下活动
        tvActiveOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onOfflineSelected();
                }
            }
        });

        // 取消
        tvActiveCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        // These window attributes only take effect through the setAttributes call below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Slide animation for the bottom-anchored window.
        window.setWindowAnimations(R.style.AnimBottom);
    }

    public void setListener(OnActiveTypeListener listener) {
        this.listener = listener;
    }
}
