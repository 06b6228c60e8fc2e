/*
 * Pull-to-refresh container: the first child is a header holding an arrow image, and the second is
 * content that must implement PullableView. dispatchTouchEvent turns vertical drags into a damped
 * offset, either pullDownY (positive) or pullUpY (negative), and requestLayout makes onLayout
 * shift both children by their sum. The pull-down distance drives the state machine INIT →
 * RELEASE_TO_REFRESH → REFRESHING → DONE, and a release past the header height calls the listener.
 * After a release, ScrollTimer posts a message every 5 ms and scrollHandler moves the offset back
 * toward zero, holding at the header height while refreshing until refreshComplete lets it
 * retract.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.view.pulltorefresh.PullableView;

import java.util.Timer;
import java.util.TimerTask;

public class PullToSwitchLayout extends RelativeLayout
{
    public static final String TAG = "PullToSwitchLayout";
    
    private float downY;
    
    private float lastY;
    
    private Context context;
    
    private ScrollTimer scrollTimer;
    
    /**
     * Only refreshComplete sets DONE, and it plays no arrow animation. A new drag under
     * refreshDistance, or the offset reaching zero, turns it back to INIT.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 5;
    private int state = INIT;
    
    /**
     * pullDownY stays in [0, measured height] and pullUpY stays in [-measured height, 0]. onLayout
     * shifts both children by their sum.
     */
    public float pullDownY = 0;
    private float pullUpY = 0;
    
    /**
     * A release beyond this distance starts a refresh, and the header is held at this distance
     * while refreshing. On first layout it is replaced by the header's measured height.
     */
    private float refreshDistance = 250;
    
    /**
     * Pixels removed from the offset on each 5 ms tick; scrollHandler recomputes it on every tick.
     */
    public float MOVE_SPEED = 8;

    private View headerView;
    private View contentView;
    private View arrowView;
    
    private boolean initialized = false;
    /**
     * Set when the user drags while REFRESHING, and while it is set scrollHandler does not stop at
     * refreshDistance. A release clears it only if the header was pulled beyond refreshDistance.
     */
    private boolean holdingRefresh = false;
    
    /**
     * Divisor applied to finger movement. It is recomputed after each move, so drags get stiffer
     * as the offset grows.
     */
    private float damping = 2;
    
    private RotateAnimation arrowUpAnim, arrowDownAnim;
    
    /**
     * 0 means moves are tracked. After a second pointer goes down or up it is -1, so the next move
     * only resyncs lastY and adds no offset.
     */
    private int activePointerId;
    
    /**
     * When a drag in one direction returns past zero, that direction's flag is cleared so the
     * gesture does not re-enter it on the next move. Both flags are reset on ACTION_DOWN and
     * whenever neither direction applies.
     */
    private boolean allowPullDown = true;
    private boolean allowPullUp = true;
    
    private OnRefreshListener onRefreshListener;
    
    public interface OnRefreshListener
    {
        public void onRefresh(PullToSwitchLayout pullToSwitchLayout);
    }

    
    public PullToSwitchLayout(Context context)
    {
        super(context);
        init(context);
    }
    
    public PullToSwitchLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public PullToSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    public void setOnRefreshListener(OnRefreshListener listener)
    {
        onRefreshListener = listener;
    }
    
    private void init(Context context)
    {
        this.context = context;
        
        // Timer ticks are relayed through scrollHandler, so offsets and layout change on the
        // handler's thread rather than the timer thread.
        scrollTimer = new ScrollTimer(scrollHandler);
        
        arrowUpAnim = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        arrowDownAnim = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.reverse_anim_reverse);
        LinearInterpolator lir = new LinearInterpolator();
        arrowUpAnim.setInterpolator(lir);
    }

    
    
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // Retraction speeds up with distance, following 8 + 5·tan(π/2 · offset / height). At
            // offset 0 the speed is 8 px; at half the height tan(π/4) = 1 gives 13 px per tick.
            MOVE_SPEED = (float)(8 + 5 * Math.tan(Math.PI / 2 / (double)getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));

            // While refreshing and not held by a drag, the header parks at refreshDistance. Once
            // the offset is at or below it, the offset is set to exactly refreshDistance and the
            // timer stops.
            if (!holdingRefresh && state == REFRESHING && pullDownY <= refreshDistance)
            {
                pullDownY = refreshDistance;
                scrollTimer.cancel();
                requestLayout();
                return;
            }
            
            // Only one direction retracts per tick, and pull-down takes precedence.
            if (pullDownY > 0)
            {
                pullDownY = pullDownY - MOVE_SPEED;
            }
            else if (pullUpY < 0)
            {
                pullUpY = pullUpY + MOVE_SPEED;
            }
            
            // An overshoot past zero is clamped, and the state returns to INIT unless a refresh is
            // still running.
            if (pullDownY < 0)
            {
                pullDownY = 0;
                if (state != REFRESHING)
                {
                    setState(INIT);
                }
                scrollTimer.cancel();
                requestLayout();
            }
            
            if (pullUpY > 0)
            {
                pullUpY = 0;
                if (state != REFRESHING)
                {
                    setState(INIT);
                }
                scrollTimer.cancel();
                requestLayout();
            }
            
            requestLayout();
            
            // Ticking stops once both offsets are zero.
            if (pullDownY + Math.abs(pullUpY) == 0)
            {
                scrollTimer.cancel();
            }
            
        };
    };
    
    private void scheduleScroll()
    {
        scrollTimer.schedule(5);
    }
    
    /**
     * If the header is still showing, a new Handler waits 500 ms before setting DONE and
     * retracting. With no header out, the switch happens at once.
     */
    public void refreshComplete()
    {
        if (pullDownY > 0)
        {
            new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    setState(DONE);
                    scheduleScroll();
                }
            }.sendEmptyMessageDelayed(0, 500);
        }
        else
        {
            setState(DONE);
            scheduleScroll();
        }
    }
    
    
    /**
     * Stores the state, then animates the arrow. It flips on entering RELEASE_TO_REFRESH, and
     * flips back when INIT follows RELEASE_TO_REFRESH or when REFRESHING starts. arrowView is set
     * on first layout, so this needs a completed layout.
     */
    private void setState(int state)
    {
        int oldState = this.state;
        this.state = state;
        switch (this.state)
        {
        case INIT:
            if (oldState == RELEASE_TO_REFRESH)
            {
                arrowView.startAnimation(arrowDownAnim);
            }
            break;
        case RELEASE_TO_REFRESH:
            arrowView.startAnimation(arrowUpAnim);
            
            break;
        case REFRESHING:
            
            arrowView.startAnimation(arrowDownAnim);
            break;
        default:
        }
    }
    
    private void resetFlags()
    {
        allowPullDown = true;
        allowPullUp = true;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Sees every event before the children, always passes it on, and always returns true, so
        // this layout keeps receiving the whole gesture.
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            lastY = downY;
            // A new touch stops any retraction, so the finger takes over at the current offset.
            scrollTimer.cancel();
            activePointerId = 0;
            resetFlags();
            break;
        
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            activePointerId = -1;
            break;
        
        case MotionEvent.ACTION_MOVE:
            if (activePointerId == 0)
            {
                // Pull-down continues while the header is out, or starts when the content reports
                // it can pull down. Otherwise pull-up is tried, and it cannot start while
                // refreshing.
                if (pullDownY > 0
                        || (((PullableView)contentView).canPullDown() && allowPullDown))
                {
                    // The finger delta is divided by damping: with damping 2, a 40 px move adds 20
                    // px.
                    pullDownY = pullDownY + (ev.getY() - lastY) / damping;
                    
                    if (pullDownY < 0)
                    {
                        pullDownY = 0;
                        allowPullDown = false;
                        allowPullUp = true;
                    }
                    
                    // Capped at the layout height, where the tan term in damping diverges.
                    if (pullDownY > getMeasuredHeight())
                    {
                        pullDownY = getMeasuredHeight();
                    }
                    
                    if (state == REFRESHING)
                    {
                        holdingRefresh = true;
                    }
                }
                else if (pullUpY < 0
                        || (((PullableView)contentView).canPullUp() && allowPullUp && state != REFRESHING))
                {
                    pullUpY = pullUpY + (ev.getY() - lastY) / damping;
                    
                    if (pullUpY > 0)
                    {
                        pullUpY = 0;
                        allowPullDown = true;
                        allowPullUp = false;
                    }
                    
                    if (pullUpY < -getMeasuredHeight())
                    {
                        pullUpY = -getMeasuredHeight();
                    }
                    
                }
                else
                {
                    // Neither direction applies, so both are re-enabled for the next move.
                    resetFlags();
                }
            }
            else
            {
                // skip this move after a pointer change, then track again
                activePointerId = 0;
            }
            
            lastY = ev.getY();

            // Damping follows 2 + 2·tan(π/2 · offset / height): 2 at rest, 4 at half the height,
            // and rising steeply near the full height.
            damping =
                    (float)(2 + 2 * Math.tan(Math.PI / 2 / (double)getMeasuredHeight()
                            * (pullDownY + Math.abs(pullUpY))));
            

            
            if (pullDownY > 0 || pullUpY < 0)
            {
                requestLayout();
            }
            
            if (pullDownY > 0)
            {
                // Crossing refreshDistance while dragging toggles the arrow state. A DONE header
                // dragged back under the threshold becomes INIT, so a new refresh can start.
                if (pullDownY <= refreshDistance && (state == RELEASE_TO_REFRESH || state == DONE))
                {
                    setState(INIT);
                }
                if (pullDownY >= refreshDistance && state == INIT)
                {
                    setState(RELEASE_TO_REFRESH);
                }
            }
            
            // Once the combined offset exceeds 8 px, the event is rewritten to ACTION_CANCEL
            // before dispatch, so children stop handling this gesture.
            if (pullDownY + Math.abs(pullUpY) > 8)
            {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }

            break;
        
        case MotionEvent.ACTION_UP:
            // Releasing beyond refreshDistance clears the hold, so retraction parks at the
            // threshold.
            if (pullDownY > refreshDistance)
            {
                holdingRefresh = false;
            }
            // A release in RELEASE_TO_REFRESH starts the refresh and notifies the listener before
            // retraction begins. A release short of it just retracts.
            if (state == RELEASE_TO_REFRESH)
            {
                setState(REFRESHING);
                if (onRefreshListener != null)
                {
                    onRefreshListener.onRefresh(this);
                }
            }
            scheduleScroll();
            
            break;
        }
        
        super.dispatchTouchEvent(ev);
        
        return true;
    }
    
    private void initHeaderView()
    {
        arrowView = headerView.findViewById(R.id.imageview);
        
        // Read only once, so later changes to the header's size do not move the trigger distance.
        refreshDistance = headerView.getMeasuredHeight();

        ViewCompat.setRotation(arrowView, 180);
    }
    
    public void setColorSchemeResources(@ColorRes int... colorResIds)
    {
        final Context context = getContext();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++)
        {
            colorRes[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
 
        // Children are captured on the first layout: index 0 is the header and index 1 is the
        // content.
        if (!initialized)
        {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            initialized = true;
            
            initHeaderView();
        }
        
        // The header sits directly above the content. With a 250 px header and an offset of 100,
        // it spans -150 to 100 and the content starts at 100; a negative pull-up offset moves both
        // up.
        headerView.layout(0,
                (int)(pullDownY + pullUpY) - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(), (int)(pullDownY + pullUpY));
        
        contentView.layout(0, (int)(pullDownY + pullUpY), contentView.getMeasuredWidth(),
                (int)(pullDownY + pullUpY) + contentView.getMeasuredHeight());

    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Ends the Timer thread when the view leaves the window. schedule creates a new Timer if
        // retraction is needed again.
        scrollTimer.release();
    }
    
    /**
     * Wraps one java.util.Timer and at most one repeating task, which only posts messages to the
     * handler.
     */
    class ScrollTimer
    {
        private Handler handler;
        private Timer timer;
        private ScrollTask task;

        public ScrollTimer(Handler handler)
        {
            this.handler = handler;
            timer = new Timer();
        }
        
        /**
         * Replaces any running task, so repeated calls never stack, and recreates the timer after
         * release.
         */
        public void schedule(long period)
        {
            if (task != null)
            {
                task.cancel();
                task = null;
            }
            task = new ScrollTask(handler);
            if (timer == null)
            {
                timer = new Timer();
            }
            timer.schedule(task, 0, period);
        }
        
        public void cancel()
        {
            if (task != null)
            {
                task.cancel();
                task = null;
            }
        }
        
        private void release()
        {
            cancel();
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }

        class ScrollTask extends TimerTask
        {
            private Handler handler;
            
            public ScrollTask(Handler handler)
            {
                this.handler = handler;
            }

            @Override
            public void run()
            {
                // Runs on the timer thread and only sends an empty message, so the scroll work
                // happens on the handler's thread.
                handler.obtainMessage().sendToTarget();
            }
            
        }
    }
    
    
}
