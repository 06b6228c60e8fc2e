/*
 * Binds JoinWefareActivity's view fields to the views found in a layout source and later clears
 * them. bind looks up each required id through the Finder, casts it to the field's type and stores
 * it on the target. The sex text view also gets a debounced click listener that forwards to
 * target.onClick. bind returns a ViewUnbinder holding the target and that clickable view. Its
 * unbind must be called once afterwards: it detaches the listener and nulls every bound field, and
 * a second call throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.ClearEditText;

public class JoinWefareActivity$$ViewBinder <T extends JoinWefareActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the sex view can be stored on it while that
        // view is bound. Subclasses can supply their own unbinder through createUnbinder.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup passes a description naming the field, and for tv_sex also the method.
        // ButterKnife uses that description when it reports a missing or mistyped view, so the
        // error names what to fix.
        target.mToolbarTitle = (TextView)finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field \'mToolbarTitle\'"), R.id.toolbar_title, "field \'mToolbarTitle\'");
        target.mToolbar = (Toolbar)finder.castView(finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'"), R.id.toolbar, "field \'mToolbar\'");
        target.mOneTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.one_tv, "field \'mOneTv\'"), R.id.one_tv, "field \'mOneTv\'");
        target.mOneEt = (ClearEditText)finder.castView(finder.findRequiredView(source, R.id.one_et, "field \'mOneEt\'"), R.id.one_et, "field \'mOneEt\'");
        target.mOneRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.one_rl, "field \'mOneRl\'"), R.id.one_rl, "field \'mOneRl\'");
        target.mTwoTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.two_tv, "field \'mTwoTv\'"), R.id.two_tv, "field \'mTwoTv\'");
        target.mTwoEt = (ClearEditText)finder.castView(finder.findRequiredView(source, R.id.two_et, "field \'mTwoEt\'"), R.id.two_et, "field \'mTwoEt\'");
        target.mTwoRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.two_rl, "field \'mTwoRl\'"), R.id.two_rl, "field \'mTwoRl\'");
        target.mThreeTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.three_tv, "field \'mThreeTv\'"), R.id.three_tv, "field \'mThreeTv\'");
        target.mThreeEt = (ClearEditText)finder.castView(finder.findRequiredView(source, R.id.three_et, "field \'mThreeEt\'"), R.id.three_et, "field \'mThreeEt\'");
        target.mThreeRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.three_rl, "field \'mThreeRl\'"), R.id.three_rl, "field \'mThreeRl\'");
        target.mSubmitTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.submit_tv, "field \'mSubmitTv\'"), R.id.submit_tv, "field \'mSubmitTv\'");
        target.mSexRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.sex_rl, "field \'mSexRl\'"), R.id.sex_rl, "field \'mSexRl\'");
        // The tv_sex view is held in a local because it is used three times: it is cast into
        // mTvSex, saved on the unbinder, and given the click listener.
        view = finder.findRequiredView(source, R.id.tv_sex, "field \'mTvSex\' and method \'onClick\'");
        target.mTvSex = (TextView)finder.castView(view, R.id.tv_sex, "field \'mTvSex\'");
        unbinder.sexView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap opens the sex picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mFourTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.four_tv, "field \'mFourTv\'"), R.id.four_tv, "field \'mFourTv\'");
        target.mFourEt = (ClearEditText)finder.castView(finder.findRequiredView(source, R.id.four_et, "field \'mFourEt\'"), R.id.four_et, "field \'mFourEt\'");
        target.mFourRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.four_rl, "field \'mFourRl\'"), R.id.four_rl, "field \'mFourRl\'");
        target.mFiveTv = (TextView)finder.castView(finder.findRequiredView(source, R.id.five_tv, "field \'mFiveTv\'"), R.id.five_tv, "field \'mFiveTv\'");
        target.mFiveEt = (ClearEditText)finder.castView(finder.findRequiredView(source, R.id.five_et, "field \'mFiveEt\'"), R.id.five_et, "field \'mFiveEt\'");
        target.mFiveRl = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.five_rl, "field \'mFiveRl\'"), R.id.five_rl, "field \'mFiveRl\'");
        return unbinder;
    }
    
    /**
     * bind always uses whatever this returns, so a subclass can return a ViewUnbinder subtype that
     * clears extra fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }
    
    /**
     * Keeps the bound activity until unbind runs. sexView is package-visible so bind can assign it
     * directly.
     */
    protected static class ViewUnbinder <T extends JoinWefareActivity> implements Unbinder {
        private T activity;
        View sexView;
        
        protected ViewUnbinder (T target) {
            activity = target;
        }
        
        @Override
        public final void unbind() {
            // A null activity means unbind already ran, so a repeat call is rejected instead of
            // touching the fields again.
            if (this.activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(activity);
            // Clearing the reference afterwards marks this unbinder as used and stops it from
            // keeping the activity reachable.
            activity = null;
        }
    
        protected void unbind(T activity) {
            activity.mToolbarTitle = null;
            activity.mToolbar = null;
            activity.mOneTv = null;
            activity.mOneEt = null;
            activity.mOneRl = null;
            activity.mTwoTv = null;
            activity.mTwoEt = null;
            activity.mTwoRl = null;
            activity.mThreeTv = null;
            activity.mThreeEt = null;
            activity.mThreeRl = null;
            activity.mSubmitTv = null;
            activity.mSexRl = null;
            // The listener is removed through the saved view reference rather than the field. This
            // detaches it no matter what the field holds, before the field is nulled on the next
            // line.
            this.sexView.setOnClickListener(null);
            activity.mTvSex = null;
            activity.mFourTv = null;
            activity.mFourEt = null;
            activity.mFourRl = null;
            activity.mFiveTv = null;
            activity.mFiveEt = null;
            activity.mFiveRl = null;
        }
    
    }
}
