/*
 * Base fragment that gives subclasses a main-thread message queue delivered to onUiMessage, along
 * with toast and keyboard helpers that go through the host activity. It also reports an analytics
 * page, named after the concrete subclass, from each onResume to the matching onPause.
 */
package com.norvalia.ehome.app.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.norvalia.ehome.app.view.ToastHelper;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {
    /**
     * This is the simple name of the concrete subclass, and it is the page name passed to the
     * analytics calls.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Bound to the Looper of the thread creating the fragment; it delivers to onUiMessage through
     * a weak reference and drops the message if the fragment has been collected.
     */
    protected Handler mUiHandler = new FragmentHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getFragmentRef() != null && getFragmentRef().get() != null) {
                // Fragment calls such as getResources throw IllegalStateException once the
                // fragment is detached from its activity; such a message is swallowed, so a late
                // delivery does not crash.
                try {
                    getFragmentRef().get().onUiMessage(msg);
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }
    };

    private static class FragmentHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        public FragmentHandler(BaseFragment baseFragment) {
            super();
            fragmentRef = new WeakReference<BaseFragment>(baseFragment);
        }

        public WeakReference<BaseFragment> getFragmentRef() {
            return fragmentRef;
        }
    }

    /**
     * Runs on the main thread for each message sent by the helpers below, and it can be reached
     * after the fragment has left its activity.
     */
    protected void onUiMessage(Message msg) {
        // to override
    }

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

    public void showToast(final String content) {
        // The toast is skipped when there is no host activity at call time; the runnable calls
        // getActivity again when it runs on the main thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastHelper.showToast(getActivity(), content, false);
                }
            });
        }
    }

    public void showToastAt(final String content, final int x, final int y,
                            final boolean isLongTime) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastHelper.showToastAt(getActivity(), content, x, y, isLongTime);
                }
            });
        }
    }

    public void showToastResource(final int id) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastHelper.showToast(getActivity(), getResources().getString(id),
                            false);
                }
            });
        }
    }


    /**
     * The window token comes from the host activity's focused view; when nothing has focus, the
     * keyboard is left as it is.
     */
    protected void hideSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onResume() {
        // onPageStart is reported before the superclass resume and onPageEnd after the superclass
        // pause, both under TAG, so each visible period is reported as one page.
        MobclickAgent.onPageStart(TAG);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
