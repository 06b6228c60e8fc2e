/*
 * Runs a self-reposting loop on the view's handler: tick calls advance to move the x positions,
 * then invalidate, which leads to onDraw. texts and positions are parallel arrays of equal length,
 * and NaN marks a text that has not yet been placed and is not drawn. onDetachedFromWindow is the
 * only place in this class that stops the loop.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Floating captions ("danmu") over a picture: each text moves from the right edge to the left on
 * one of a few rows, in a loop, once startScroll has been called.
 */
public class DanmuView extends View {

    /**
     * Text i goes on row i % ROWS.
     */
    private static final int ROWS = 3;
    /**
     * 16 ms per frame is about 60 frames a second.
     */
    private static final long FRAME_MS = 16;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private String[] texts = new String[0];
    private float[] positions = new float[0];
    private boolean running = false;
    private final float speed;
    private final float padding;

    /**
     * running is checked first, so a tick that is already queued does nothing after the loop
     * stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            advance();
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DanmuView(Context context) {
        this(context, null);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        bgPaint.setColor(0x66000000);
        speed = 1.5f * density;
        padding = 8 * density;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTexts(String[] texts) {
        // A null array becomes empty, so startScroll then returns at once.
        this.texts = texts == null ? new String[0] : texts;
        // Every text goes back to NaN, so calling this while the loop runs restarts placement, and
        // both arrays keep the same length.
        positions = new float[this.texts.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = Float.NaN;
        }
    }

    public void startScroll() {
        // The guard keeps a second tick chain from starting, which would double the speed.
        if (running || texts.length == 0) {
            return;
        }
        running = true;
        post(tick);
    }

    /** Places each text at its start the first time, then moves all of them to the left. */
    private void advance() {
        int width = getWidth();
        // Before layout the width is 0, so positions stay NaN and nothing is drawn.
        if (width == 0) {
            return;
        }
        for (int i = 0; i < texts.length; i++) {
            float textWidth = textPaint.measureText(texts[i]) + 2 * padding;
            if (Float.isNaN(positions[i])) {
                // Texts on the same row are spaced half a width apart, and the rows are staggered.
                // Example: width 1000 and padding 16 put text 4 at 1000 + 1 * 500 + 1 * 96 = 1596.
                positions[i] = width + (i / ROWS) * (width / 2f) + (i % ROWS) * padding * 6;
            }
            positions[i] -= speed;
            // Once a text has fully left the left edge, it restarts at the right edge.
            if (positions[i] + textWidth < 0) {
                positions[i] = width;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = textPaint.getTextSize() + 2 * padding;
        for (int i = 0; i < texts.length; i++) {
            if (Float.isNaN(positions[i])) {
                continue;
            }
            float top = padding + (i % ROWS) * (rowHeight + padding);
            float textWidth = textPaint.measureText(texts[i]);
            bgRect.set(positions[i], top, positions[i] + textWidth + 2 * padding, top + rowHeight);
            canvas.drawRoundRect(bgRect, rowHeight / 2, rowHeight / 2, bgPaint);
            // ascent is negative, so this baseline puts the top of the glyphs at top + padding.
            canvas.drawText(texts[i], positions[i] + padding, top + padding - textPaint.ascent(), textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
