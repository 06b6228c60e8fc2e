/*
 * A one-column picker built on a ScrollView that holds a vertical LinearLayout of TextView rows.
 * setItems pads the list with offset blank rows at each end, and onMeasure sizes the view to 2 *
 * offset + 1 rows once the first row's height is measured. While the view scrolls, onScrollChanged
 * recolours the row nearest the middle. When a touch ends, scrollStopCheck polls until scrolling
 * stops, snaps to the nearest row and notifies the listener.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll in a ScrollView and the middle row is the selection.
 * {@code offset} blank rows pad the list above and below, so 2 * offset + 1 rows show. Positions
 * given to setSeletion count from the first item; the index handed to the listener counts the
 * padding rows too (item position + offset).
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onWheelSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    /**
     * Blank rows above and below; setOffset changes it and rebuilds the rows.
     */
    private int offset = 1;
    private int displayItemCount;
    /**
     * Index into the padded list, so the first real item is at offset.
     */
    private int selectedIndex = 1;
    /**
     * Height in pixels of one row, measured from the first row created; while it is 0, onMeasure
     * and the scroll handlers do nothing with it.
     */
    private int itemHeight = 0;
    /**
     * Set to -1 when a touch ends, so the first check finds a change and polls again.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Checks every 50 ms whether the scroll position is still moving; once two reads match, it
     * snaps to the nearest row.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example: with itemHeight 60 and offset 1, y = 130 gives divided 2 and remainder 10,
            // so index 3 is chosen and the view scrolls back to 120. At y = 160 the remainder 40
            // is over 30, so index 4 is chosen and the view scrolls on to 180.
            int remainder = y % itemHeight;
            int divided = y / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                notifySelected();
            } else if (remainder > itemHeight / 2) {
                selectedIndex = divided + offset + 1;
                smoothScrollTo(0, y - remainder + itemHeight);
                notifySelected();
            } else {
                selectedIndex = divided + offset;
                smoothScrollTo(0, y - remainder);
                notifySelected();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        // The old padding is stripped using the old offset before it changes, then the items are
        // padded again with the new one.
        List<String> realItems = items.isEmpty() ? null : getRealItems();
        this.offset = offset;
        if (realItems != null) {
            setItems(realItems);
        }
    }

    public void setItems(List<String> list) {
        // Copied before items is cleared.
        List<String> realItems = new ArrayList<>(list);
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(realItems);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        // A selection that would fall in the padding, for example one left over from a longer
        // list, is reset to the first real item.
        if (selectedIndex < offset || selectedIndex >= items.size() - offset) {
            selectedIndex = offset;
        }
        container.removeAllViews();
        for (String item : items) {
            container.addView(createItemView(item));
        }
        refreshItemColors(selectedIndex);
        scrollToSelection();
    }

    private List<String> getRealItems() {
        // The real items without padding, as a new list.
        return new ArrayList<>(items.subList(offset, items.size() - offset));
    }

    /** Selects the item at the given position (counted from the first item). */
    public void setSeletion(int position) {
        // Position 0 maps to index offset; with no items yet, the index is kept for the next
        // setItems.
        selectedIndex = position + offset;
        if (!items.isEmpty()) {
            refreshItemColors(selectedIndex);
            scrollToSelection();
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    private void scrollToSelection() {
        // Posted so the scroll runs later on the UI thread, after the new rows have had a chance
        // to be laid out; index k sits at scroll y (k - offset) * itemHeight because of the blank
        // rows above.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (selectedIndex - offset) * itemHeight);
            }
        });
    }

    private TextView createItemView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row created is measured, unconstrained, and its height stands for every
        // row; requestLayout lets onMeasure apply it.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            requestLayout();
        }
        return tv;
    }

    private void refreshItemColors(int index) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    private void notifySelected() {
        refreshItemColors(selectedIndex);
        // The listener hears the padded index and that row's string; an index past the end of the
        // list is not reported.
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onWheelSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** Shows exactly displayItemCount rows once the row height is known. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row height times 2 * offset + 1 as an exact height: 60 px rows with offset 1 give 180
        // px.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight == 0) {
            return;
        }
        // Uses the same rounding as scrollStopCheck, so the highlight follows the row that would
        // be chosen if the scroll stopped now.
        int position = t / itemHeight + offset;
        if (t % itemHeight > itemHeight / 2) {
            position++;
        }
        refreshItemColors(position);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the fling speed, so a flick travels fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Snapping is checked only after the finger lifts; the reset and 50 ms delay let a fling
        // run until the position stops changing.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(scrollStopCheck);
            postDelayed(scrollStopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }
}
