/*
 * Base for activities drawn under a transparent status bar. onCreate registers with ActivityStack,
 * creates the status-bar helper, inflates and binds the subclass layout, sets up the bar and calls
 * initViews last. The StatusBarHelper stays in a field, so a subclass can change the tint after
 * setup, and fitsSystemWindows is applied to the window's content container. A main-thread queue
 * delivers messages to onUiMessage until onDestroy clears it, and left-edge swipe-back finishes
 * the activity. Toast, keyboard, fade-transition and analytics helpers are also provided.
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
import android.view.Window;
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

public abstract class BaseMaterialActivity extends AppCompatActivity implements SwipeBackLayout.PanelSlideListener {

    private static final String CLASS_TAG = BaseMaterialActivity.class.getSimpleName();

    /**
     * Created during field initialization on the main thread, so onUiMessage runs there; messages
     * go through a weak reference and are dropped once the activity is collected.
     */
    protected Handler mUiHandler = new MaterialActivityHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivityRef() != null && getActivityRef().get() != null) {
                getActivityRef().get().onUiMessage(msg);
            }
        }
    };

    private static class MaterialActivityHandler extends Handler {
        private final WeakReference<BaseMaterialActivity> activityRef;

        public MaterialActivityHandler(BaseMaterialActivity baseActivity) {
            super();
            activityRef = new WeakReference<BaseMaterialActivity>(baseActivity);
        }

        public WeakReference<BaseMaterialActivity> getActivityRef() {
            return activityRef;
        }
    }

    /**
     * activity侧滑关闭辅助类
     */
    protected SwipeBackLayout mSwipeBackLayout;

    /**
     * Assigned in onCreate right after super.onCreate and before initSystemBar uses it, so it is
     * null before that point.
     */
    protected StatusBarHelper mSystemBarTint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; isSwipeBackEnabled is asked once here and never again, and
        // when it returns false mSwipeBackLayout stays null.
        initSwipeBack();
        super.onCreate(savedInstanceState);
        mSystemBarTint = new StatusBarHelper(this);
        ActivityStack.getInstance().pushActivity(this);
        // Bound before setContentView and before initViews, so ButterKnife fields are set when
        // initViews runs; a null parent leaves the root's layout_* attributes unresolved.
        View contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        initSystemBar(contentView);
        initViews();
    }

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
     * Override to return false to keep a screen from being swiped closed; it is read only during
     * onCreate.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initSystemBar(View view) {
        // On API 19 and above the status bar becomes translucent with a transparent tint.
        // fitsSystemWindows is set on the android.R.id.content container, which findViewById can
        // return only after setContentView, so that container pads its children below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            mSystemBarTint.setStatusBarTintEnabled(true);
            mSystemBarTint.setStatusBarTintColor(getResources().getColor(R.color.transparent));

            View rootView = findViewById(android.R.id.content);
            rootView.setFitsSystemWindows(true);
        }
    }

    /**
     * Makes the screen's toolbar its action bar, so getSupportActionBar() returns it.
     */
    protected void initSystemBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Called on the main thread for each message sent by the helpers below; anything still queued
     * at onDestroy never arrives.
     */
    protected void onUiMessage(Message message) {
        // to override
    }

    protected void sendUiMessage(Message message) {
        mUiHandler.sendMessage(message);
    }

    protected void sendUiMessageDelayed(Message message, long time) {
        mUiHandler.sendMessageDelayed(message, time);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        mUiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Callable from any thread, because runOnUiThread runs the toast at once on the main thread
     * and posts it from other threads.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.showToast(BaseMaterialActivity.this, msg, false);
            }
        });
    }

    public void showToastAt(final String msg, final int x, final int y,
                            final boolean shortOrlong) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastHelper.showToastAt(BaseMaterialActivity.this, msg, x, y, shortOrlong);
            }
        });
    }

    public void showToastResource(final int resId) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The string is resolved inside the runnable, on the main thread.
                ToastHelper.showToast(BaseMaterialActivity.this, getResources().getString(resId),
                        false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause report so the analytics agent sees each foreground period.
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
        // Discards every pending UI message and runnable before leaving ActivityStack and before
        // the framework teardown.
        mUiHandler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up button acts as back and consumes the event; other items go to the framework.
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
     * Returns false while the keyguard restricts input, meaning the lock screen is showing, and
     * true otherwise.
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
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Uses this activity's focused view for the window token; with no focus it does nothing, and
     * HIDE_NOT_ALWAYS keeps a keyboard that was forced open.
     */
    public void hideSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void startActivityWithFade(Intent intent) {
        // overridePendingTransition must come right after startActivity or finish for the fade to
        // take effect.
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
        closeActivity();
    }

    public void closeActivity() {
        // The keyboard is hidden while focus still exists, then the activity finishes with the
        // swipe-back animation instead of the default one.
        hideSoftInput(this);
        finish();
        applySwipeBackAnim();
    }

    public void applySwipeBackAnim() {
        overridePendingTransition(R.anim.activity_swipeback_enter,
                R.anim.activity_swipeback_exit);
    }
}
