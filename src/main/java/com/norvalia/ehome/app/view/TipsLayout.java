package com.norvalia.ehome.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvalia.ehome.app.R;

/**
 * Covers a screen's content while it loads or when there is nothing to show. State 1 shows a
 * spinner, 2 the load-failed view (id layout_load_faile), 5 an empty notice and 6 the not-logged-in
 * view (id layout_load_nologin). A click on the failed or not-logged-in view hands that view's id
 * to the listener.
 */
public class TipsLayout extends FrameLayout implements View.OnClickListener {

    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_EMPTY = 5;
    private static final int STATE_NO_LOGIN = 6;

    public interface ITipsLayoutListener {
        void onTipsLayoutClick(int viewId);
    }

    private ITipsLayoutListener listener;
    private LinearLayout loadingView;
    private TextView failedView;
    private TextView emptyView;
    private TextView noLoginView;

    public TipsLayout(Context context) {
        this(context, null);
    }

    public TipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(context));
        TextView loadingText = createText(context, "正在加载...");
        loadingView.addView(loadingText);
        addView(loadingView, centered());

        failedView = createText(context, "加载失败，点击重试");
        failedView.setId(R.id.layout_load_faile);
        failedView.setOnClickListener(this);
        addView(failedView, centered());

        emptyView = createText(context, "暂无数据");
        addView(emptyView, centered());

        noLoginView = createText(context, "您还没有登录，点击登录");
        noLoginView.setId(R.id.layout_load_nologin);
        noLoginView.setOnClickListener(this);
        addView(noLoginView, centered());

        // starts loading, or hidden where the layout says so (a screen that shares a layout and never uses it)
        int shown = getVisibility();
        setTipsState(STATE_LOADING);
        setVisibility(shown);
    }

    private TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static LayoutParams centered() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    public void setITipsLayoutListener(ITipsLayoutListener listener) {
        this.listener = listener;
    }

    /** Shows the layout in the given state (1 loading, 2 failed, 5 empty, 6 not logged in). */
    public void setTipsState(int state) {
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        failedView.setVisibility(state == STATE_FAILED ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        noLoginView.setVisibility(state == STATE_NO_LOGIN ? VISIBLE : GONE);
        // Loading keeps the layout's place among its siblings (a cover put beneath a list stays
        // there); a note comes above them, so it shows and takes a tap.
        setTranslationZ(state == STATE_LOADING ? 0 : 1);
        setVisibility(VISIBLE);
    }

    /** As setTipsState, with the given text on the state's view. */
    public void showStateWithTip(int state, String tip) {
        setTipsState(state);
        switch (state) {
            case STATE_FAILED:
                failedView.setText(tip);
                break;
            case STATE_EMPTY:
                emptyView.setText(tip);
                break;
            case STATE_NO_LOGIN:
                noLoginView.setText(tip);
                break;
            default:
                ((TextView) loadingView.getChildAt(1)).setText(tip);
                break;
        }
    }

    /** Hides the layout, so the content beneath shows. */
    public void hideTips() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTipsLayoutClick(v.getId());
        }
    }
}
