/*
 * Base for the app's activities. onCreate registers the activity with ActivityStack, inflates the
 * layout the subclass names and binds its views with ButterKnife. It then tints the status bar and
 * calls initViews last, so a subclass supplies only a layout id and its view setup. A main-thread
 * Handler carries messages that subclasses send to themselves into onUiMessage, and onDestroy
 * clears that queue. Left-edge swipe-back is on by default, and a full swipe finishes the activity
 * with its own animation. Toast, keyboard and fade-transition helpers are provided, and each
 * resume and pause is reported to the analytics agent.
 */
package com.norvalia.ehome.app.ui.base;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ActivityStack;
import com.norvalia.ehome.app.StatusBarHelper;
import com.norvalia.ehome.app.view.SwipeBackLayout;
import com.norvalia.ehome.app.view.ToastHelper;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements SwipeBackLayout.PanelSlideListener {

    private static final String CLASS_TAG = BaseActivity.class.getSimpleName();

    /**
     * Built during field initialization with the no-argument Handler constructor, so it binds to
     * the Looper of the thread that constructs the activity, which the framework does on the main
     * thread; onUiMessage therefore runs on the UI thread.
     */
    protected Handler mUiHandler = new ActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is reached through the weak reference; if that reference has been
            // cleared, the message is dropped instead of delivered.
            if (getActivityRef() != null && getActivityRef().get() != null) {
                getActivityRef().get().onUiMessage(msg);
            }
        }
    };

    /**
     * Holds the activity only weakly; the anonymous subclass above adds the forwarding to
     * onUiMessage.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity baseActivity) {
            super();
            activityRef = new WeakReference<BaseActivity>(baseActivity);
        }

        public WeakReference<BaseActivity> getActivityRef() {
            return activityRef;
        }
    }

    /**
     * activity侧滑关闭辅助类
     */
    protected SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so isSwipeBackEnabled is asked once at this point and its
        // answer is never rechecked; an override cannot rely on fields that a subclass assigns
        // later in its own onCreate.
        initSwipeBack();
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        // With a null parent the root's layout_* attributes are not resolved against a parent. The
        // view is bound before setContentView and before initViews, so bound fields are already
        // set when initViews runs.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        initSystemBar(contentView);
        initViews();
    }

    /**
     * Builds the helper only when isSwipeBackEnabled returns true; otherwise mSwipeBackLayout
     * stays null, so subclasses must check it before using it.
     */
    private void initSwipeBack() {
        if (isSwipeBackEnabled()) {
            // 新建滑动关闭辅助类实例
            mSwipeBackLayout = new SwipeBackLayout(this);
            // 绑定下目前Activity
            mSwipeBackLayout.attachToActivity(this);
            // 设置滑动关闭事件监听器
            mSwipeBackLayout.setPanelSlideListener(this);
            // 设置允许滑动关闭
            mSwipeBackLayout.setSwipeBackEnable(true);
            // 设置仅仅追踪左侧侧滑
            mSwipeBackLayout.setIsOnlyTrackingLeftEdge(true);
            // 设置显示阴影
            mSwipeBackLayout.setIsNeedShowShadow(true);

        }

    }

    /**
     * Override to return false to keep a screen from being closed by swiping; it is read only
     * during onCreate.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarHelper tintManager = new StatusBarHelper(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark));
            view.setFitsSystemWindows(true);
        }
    }

    /**
     * Makes the screen's toolbar its action bar, so getSupportActionBar() returns it.
     */
    protected void initSystemBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Toasts the text for a failed request's status (ApiResponseUtils.getStatusCode): client
     * error for 400/403/404, server error for 500/503, otherwise the network error.
     */
    protected void handleResponseError(int status) {
        // For example, 401 and 502 are not listed, so they fall to the default branch and show the
        // network error text.
        switch (status) {
            case 400:
            case 403:
            case 404:
                showToastResource(R.string.common_text_client_error);
                break;
            case 500:
            case 503:
                showToastResource(R.string.common_text_server_error);
                break;
            default:
                showToastResource(R.string.common_text_error_net);
                break;
        }
    }

    /**
     * Called on the main thread for each message sent through the helpers below; messages still
     * queued at onDestroy never arrive here.
     */
    protected void onUiMessage(Message msg) {
        // to override
    }

    /**
     * The send helpers post to mUiHandler, and the delays are in milliseconds.
     */
    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendUiMessageDelayed(Message msg, long time) {
        mUiHandler.sendMessageDelayed(msg, time);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * runOnUiThread runs the toast at once when already on the main thread and posts it otherwise,
     * so worker threads can call this too.
     */
    public void showToast(final String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.showToast(BaseActivity.this, content, false);
            }
        });
    }

    public void showToastAt(final String content, final int x, final int y,
                            final boolean isLongTime) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.showToastAt(BaseActivity.this, content, x, y, isLongTime);
            }
        });
    }

    public void showToastResource(final int id) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The string is resolved inside the runnable, on the main thread.
                ToastHelper.showToast(BaseActivity.this, getResources().getString(id),
                        false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report below, so the analytics agent sees each foreground
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message and posted runnable first, so nothing sent with a delay
        // reaches onUiMessage after destruction; the activity then leaves ActivityStack before the
        // framework teardown.
        mUiHandler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up button acts like the back key and the event is consumed; every
            // other item goes to the framework.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Static, so any Context can be passed; returns false while the keyguard restricts input,
     * meaning the lock screen is showing, and true otherwise.
     */
    public static final boolean isScreenUnlocked(Context ctx) {
        KeyguardManager mKeyguardManager = (KeyguardManager) ctx.getSystemService(KEYGUARD_SERVICE);
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return false;
        }
        return true;
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * The service comes from ctx, but the window token comes from this activity's focused view;
     * with no focused view nothing happens. HIDE_NOT_ALWAYS leaves a keyboard that was opened with
     * SHOW_FORCED in place.
     */
    public void hideSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void startActivityWithFade(Intent intent) {
        // overridePendingTransition has to come right after startActivity or finish to replace the
        // default transition with the fade; the same holds in the two methods below.
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityForResultWithFade(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void finishWithFade() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    @Override
    public void onPanelOpened(View panel) {
        closeActivity2();
    }

    public void closeActivity2() {
        // The keyboard is hidden before finish while this activity still has its focused view, and
        // the swipe-back animation then replaces the default exit.
        hideSoftInput(this);
        finish();
        applySwipeBackAnim();
    }

    public void applySwipeBackAnim() {
        overridePendingTransition(R.anim.activity_swipeback_enter,
                R.anim.activity_swipeback_exit);
    }
}
