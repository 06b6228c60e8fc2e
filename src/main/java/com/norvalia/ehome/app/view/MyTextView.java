/*
 * A TextView subclass with only the two standard constructors, so it behaves exactly like TextView
 * and can be named in layouts.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a chat bubble.
 */
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
