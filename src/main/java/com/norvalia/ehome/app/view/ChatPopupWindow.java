package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup menu over a chat message. It holds the given layout, measured so that getWidth
 * and getHeight give its size before it shows; a touch outside it closes it.
 */
public class ChatPopupWindow extends PopupWindow {
    private final View popupView;

    public ChatPopupWindow(Context context, int layoutId) {
        super(context);
        popupView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(popupView);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(popupView.getMeasuredWidth() > 0 ? popupView.getMeasuredWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(popupView.getMeasuredHeight() > 0 ? popupView.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public View getPopupView() {
        return popupView;
    }
}
