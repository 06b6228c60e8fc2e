/*
 * Shows toasts, either the platform's plain text toast or one built from a rounded, translucent
 * dark box holding an icon and white text, placed with the given gravity. Both methods take a flag
 * that picks the long or short duration.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts: plain text, or text with an icon at a given gravity (e.g. the "+ 5" gold toast).
 */
public class ToastHelper {

    public static void showToast(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToastAt(Context context, String text, int iconResId, int gravity, boolean isLong) {
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp converted to pixels by the screen density; the text gets half of it as a gap after
        // the icon.
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(6 * density);
        layout.setBackgroundDrawable(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding / 2, 0, 0, 0);
        layout.addView(textView);

        Toast toast = new Toast(context);
        toast.setView(layout);
        // With zero offsets the toast sits exactly where the gravity puts it, such as the centre
        // or an edge.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
