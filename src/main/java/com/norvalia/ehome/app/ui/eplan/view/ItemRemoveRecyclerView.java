/*
 * Lets a row of a RecyclerView be swiped sideways to reveal a delete button, and reports taps and
 * deletes through an ItemActionListener. onTouchEvent picks the row under a down press and follows
 * horizontal drags by scrolling that row's layout between 0 and the button's width. On release it
 * starts a Scroller toward fully open or fully closed. computeScroll replays the Scroller each
 * frame and, once it ends, turns the snap result into the state that the next down press reads.
 * Rows must be held by ItemViewHolder and contain a view with id item_delete.
 */
package com.norvalia.ehome.app.ui.eplan.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

public class ItemRemoveRecyclerView extends RecyclerView {

    /**
     * OPEN_LEFT marks a snap back to 0 and OPEN_RIGHT a snap to the open width; computeScroll
     * turns them into CLOSE and CLOSING when the animation ends.
     */
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN_LEFT = 1;
    private static final int STATE_OPEN_RIGHT = 2;
    private static final int STATE_CLOSING = 3;
    private static final int DURATION = 200;
    /**
     * Horizontal speed in pixels per second, as computed on release, above which a fling decides
     * the snap direction instead of the drag distance.
     */
    private static final int MIN_VELOCITY = 100;

    /**
     * The row being swiped, its delete button, the button width in pixels and the row's adapter
     * position are all set on a down press while swipeState is CLOSE.
     */
    private LinearLayout itemLayout;
    private TextView deleteButton;
    private int deleteWidth;
    /**
     * Pointer position of the previous event, used to turn each move into a pixel delta.
     */
    private int lastX;
    private int lastY;
    /**
     * Set once a move is more horizontal than vertical; a release without it counts as a tap.
     */
    private boolean hasMoved;
    private boolean isScrolling;
    /**
     * True from a release until the Scroller finishes, so computeScroll updates swipeState once
     * per snap.
     */
    private boolean isSettling;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private ItemActionListener itemActionListener;

    private int swipeState;
    private Context context;
    private int itemPosition;

    public ItemRemoveRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemRemoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        scroller = new Scroller(context, new LinearInterpolator());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event feeds the tracker, and it is cleared after each release so velocities cover
        // one gesture.
        velocityTracker.addMovement(ev);

        boolean result = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on empty space returns false, so the list gets no further events of that
                // gesture.
                if (swipeState == STATE_CLOSE) {
                    View view = findChildViewUnder(x, y);
                    if (view == null) {
                        return result;
                    }
                    // The cast requires every row's holder to be an ItemViewHolder.
                    ItemViewHolder holder = (ItemViewHolder) getChildViewHolder(view);
                    itemLayout = holder.layout;
                    itemPosition = holder.getAdapterPosition();

                    deleteButton = (TextView) itemLayout.findViewById(R.id.item_delete);
                    // getWidth is the laid-out width, so it is 0 and the row cannot open until the
                    // button has been laid out.
                    deleteWidth = deleteButton.getWidth();
                    // Replaced on each such press, so it deletes the position of the row last
                    // pressed, then snaps that row shut without animation.
                    deleteButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemActionListener.onItemDelete(itemPosition);
                            itemLayout.scrollTo(0, 0);
                            swipeState = STATE_CLOSE;
                        }
                    });
                    break;
                } else if (swipeState == STATE_CLOSING) {
                    // A row left open is animated back by deleteWidth and marked closed.
                    scroller.startScroll(itemLayout.getScrollX(), 0, -deleteWidth, 0, DURATION);
                    invalidate();
                    swipeState = STATE_CLOSE;
                }
                // Presses other than a selecting one return false without reaching the list's own
                // handling.
                return result;
            case MotionEvent.ACTION_MOVE:
                // Until a row has been picked, moves are consumed here.
                if (itemLayout == null) {
                    return true;
                }
                // Positive dx means the finger went left: with lastX 300 and x 280, dx is 20 and
                // the row scrolls 20 pixels further open.
                int dx = lastX - x;
                int dy = lastY - y;
                int scrollX = itemLayout.getScrollX();
                if (Math.abs(dx) > Math.abs(dy)) {
                    hasMoved = true;
                    // A move that would pass 0 or deleteWidth pins the row at that edge and
                    // returns before the list sees the event.
                    if (scrollX + dx <= 0) {
                        itemLayout.scrollTo(0, 0);
                        return true;
                    } else if (scrollX + dx >= deleteWidth) {
                        itemLayout.scrollTo(deleteWidth, 0);
                        return true;
                    }
                    itemLayout.scrollBy(dx, 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (itemLayout == null) {
                    return true;
                }
                // Only an ACTION_UP with no horizontal move, while the list is not being dragged,
                // counts as a tap.
                if (ev.getAction() == MotionEvent.ACTION_UP && !hasMoved && !isScrolling && itemActionListener != null) {
                    itemActionListener.onItemClick(itemLayout, itemPosition);
                }
                hasMoved = false;

                int finalScrollX;
                // 1000 gives velocities in pixels per second; a negative x velocity is a leftward
                // fling, which opens the row.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                scrollX = itemLayout.getScrollX();
                if (Math.abs(xVelocity) > MIN_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (xVelocity <= -MIN_VELOCITY) {
                        finalScrollX = deleteWidth - scrollX;
                        swipeState = STATE_OPEN_RIGHT;
                    } else if (xVelocity > MIN_VELOCITY) {
                        finalScrollX = -scrollX;
                        swipeState = STATE_OPEN_LEFT;
                    } else {
                        finalScrollX = 0;
                    }
                } else {
                    // Slow release: with deleteWidth 200 and scrollX 120, 120 >= 100, so the
                    // scroller moves 80 pixels to 200 and the state becomes OPEN_RIGHT.
                    if (scrollX >= deleteWidth / 2) {
                        finalScrollX = deleteWidth - scrollX;
                        swipeState = STATE_OPEN_RIGHT;
                    } else if (scrollX < deleteWidth / 2) {
                        finalScrollX = -scrollX;
                        swipeState = STATE_OPEN_LEFT;
                    } else {
                        finalScrollX = 0;
                    }
                }
                // finalScrollX is a delta from scrollX, so the scroll ends at 0 or at deleteWidth.
                scroller.startScroll(scrollX, 0, finalScrollX, 0, DURATION);
                isSettling = true;
                invalidate();
                velocityTracker.clear();
                break;

            default:
                break;
        }
        lastX = x;
        lastY = y;

        // Events that reach here also drive the list's own vertical scrolling.
        result = super.onTouchEvent(ev);
        return result;
    }

    @Override
    public void computeScroll() {
        // Called while drawing after invalidate; each pass moves the row to the Scroller's current
        // x and requests another frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            itemLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (isSettling) {
            isSettling = false;
            if (swipeState == STATE_OPEN_LEFT) {
                swipeState = STATE_CLOSE;
            }
            if (swipeState == STATE_OPEN_RIGHT) {
                swipeState = STATE_CLOSING;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is recycled on detach, so a view attached again needs a fresh one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // state 1: the list is being dragged
        isScrolling = (state == 1);
    }

    /**
     * The listener receives both tap and delete callbacks.
     */
    public void setOnItemClickListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Shifting right by 2 keeps the size within the bits a MeasureSpec leaves for size.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Measure with an unbounded AT_MOST height so every item is laid out
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
