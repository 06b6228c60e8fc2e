/*
 * A VideoView with the two usual constructors and no behaviour of its own, so it can be named in
 * layouts.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video area of a news item.
 */
public class VideoPlayer extends VideoView {
    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
