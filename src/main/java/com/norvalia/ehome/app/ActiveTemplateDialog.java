package com.norvalia.ehome.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows the caller's view in the middle of the screen, in the given style. A width
 * or height above 0 (or MATCH_PARENT / WRAP_CONTENT) sizes the window; 0 keeps the view's own
 * size.
 */
public class ActiveTemplateDialog extends Dialog {

    public ActiveTemplateDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
