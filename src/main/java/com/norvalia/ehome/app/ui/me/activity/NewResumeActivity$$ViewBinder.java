/*
 * Binds NewResumeActivity's layout views to its fields for Butter Knife and returns an unbinder
 * that undoes that work. bind looks up each required view by id in source, casts it to the field's
 * type and stores it on target. The three clickable views (toolbar_right, start_time, end_time)
 * also get a debouncing listener that forwards to target.onClick, and are recorded in the
 * unbinder. ResumeUnbinder.clearFields later detaches those three listeners and nulls every bound
 * field. bind must therefore run before unbind, and unbind may run only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

/**
 * Each bound field is assigned directly on target, so the fields in NewResumeActivity must stay
 * package-visible for this class to compile.
 */
public class NewResumeActivity$$ViewBinder<T extends NewResumeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so each clickable view can be recorded on it as soon as it is found.
        ResumeUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // The quoted description names the field in the error raised when the id is absent from
        // source or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field \'mToolbarTitle\'");
        target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field \'mToolbarTitle\'");

        view = finder.findRequiredView(source, R.id.toolbar_right, "field \'mToolbarRight\' and method \'onClick\'");
        target.mToolbarRight = (TextView) finder.castView(view, R.id.toolbar_right, "field \'mToolbarRight\'");
        // Stored separately because clearFields nulls mToolbarRight, yet it still needs the view
        // to remove this listener.
        unbinder.startView = view;
        // The debouncing listener ignores a second click that arrives before the first one's
        // handling is posted back, so a quick double tap on save reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field \'mToolbar\'");

        view = finder.findRequiredView(source, R.id.name_et, "field \'mNameEt\'");
        target.mNameEt = (EditText) finder.castView(view, R.id.name_et, "field \'mNameEt\'");

        view = finder.findRequiredView(source, R.id.duty_et, "field \'mDutyEt\'");
        target.mDutyEt = (EditText) finder.castView(view, R.id.duty_et, "field \'mDutyEt\'");

        view = finder.findRequiredView(source, R.id.start_time, "field \'mStartTime\' and method \'onClick\'");
        target.mStartTime = (TextView) finder.castView(view, R.id.start_time, "field \'mStartTime\'");
        // Same pattern as the save button; onClick tells the three views apart by their ids.
        unbinder.startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.end_time,"field \'mEndTime\' and method \'onClick\'");
        target.mEndTime = (TextView) finder.castView(view, R.id.end_time, "field \'mEndTime\'");
        unbinder.endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = finder.findRequiredView(source, R.id.content_et, "field \'mContentEt\'");
        target.mContentEt = (EditText) finder.castView(view, R.id.content_et, "field \'mContentEt\'");

        view = finder.findRequiredView(source, R.id.number_tv, "field \'mNumberTv\'");
        target.mNumberTv = (TextView) finder.castView(view, R.id.number_tv, "field \'mNumberTv\'");
        // ResumeUnbinder already implements Unbinder; the cast only widens the declared type.
        return (Unbinder)unbinder;
    }

    protected ResumeUnbinder<T> createUnbinder(T target) {
        return new ResumeUnbinder<>(target);
    }

    /**
     * Holds the target and the three clickable views between bind and unbind.
     */
    protected static class ResumeUnbinder<T extends NewResumeActivity> implements Unbinder {
        private T target;
        View startView;
        View startTimeView;
        View endTimeView;

        protected ResumeUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws instead of clearing the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                // Dropping the reference releases the activity and marks this unbinder as used.
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mToolbarTitle = null;

            // startView is set only during bind, so clearFields relies on bind having completed
            // first.
            startView.setOnClickListener(null);
            target.mToolbarRight = null;

            target.mToolbar = null;
            target.mNameEt = null;
            target.mDutyEt = null;

            startTimeView.setOnClickListener(null);
            target.mStartTime = null;

            endTimeView.setOnClickListener(null);
            target.mEndTime = null;

            target.mContentEt = null;
            target.mNumberTv = null;
        }
    }
}
