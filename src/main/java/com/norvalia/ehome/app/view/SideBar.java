/*
 * Shows a column of index letters and tracks a finger over them. setIndexText replaces the letters
 * and clears the choice. onDraw gives each letter an equal slice of the height and colours the
 * chosen one. dispatchTouchEvent maps the touch's y to a slice, reports a newly entered letter to
 * the listener and the TextView, and on lift or cancel clears the highlight and hides the
 * TextView. The choose field, shared by drawing and touch handling, holds the highlighted index or
 * -1.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index beside a sorted list: the letters are drawn from top to bottom; touching or
 * dragging over one reports it to the listener and shows it in the given TextView until the finger
 * lifts.
 */
public class SideBar extends View {

    public interface LetterChangeListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Holds its own copy of the list given to setIndexText.
     */
    private List<String> letters = new ArrayList<>();
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;
    private LetterChangeListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setIndexText(List<String> indexText) {
        letters = new ArrayList<>(indexText);
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: 10 letters in 305 px give 30 px slices, leaving 5 px unused at the
        // bottom.
        int singleHeight = height / Math.max(letters.size(), 1);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The text is 80% of the slice, capped at 14 dp, and its baseline sits at the bottom
            // of the letter's slice.
            paint.setTextSize(Math.min(singleHeight * 0.8f, 14 * density));
            float x = width / 2f - paint.measureText(letters.get(i)) / 2f;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return true;
        }
        int action = event.getAction();
        // y is scaled by the whole height: at y = 150 of 300 with 10 letters the index is 5, and
        // indices outside the list are ignored below.
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Only a change of letter fires, so dragging within one slice reports that letter once.
        if (index != choose && index >= 0 && index < letters.size()) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            if (textDialog != null) {
                textDialog.setText(letters.get(index));
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        return true;
    }
}
