/*
 * Binds a StaffFeedbackActivity to its layout. bind looks up each required view in source by id,
 * casts it, and stores it in the matching field: the toolbar, title, right action, status text,
 * both input fields and the list. The right toolbar view also gets a click listener that calls
 * submitFeedback. The returned AuditoriumUnbinder holds the target and that clickable view. Its
 * unbind nulls every bound field and removes the listener, and it may run once per bind; a second
 * call throws IllegalStateException because the target reference is cleared after the first.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class StaffFeedbackActivity$$ViewBinder<T extends StaffFeedbackActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created first so the clickable view can be recorded in it while binding proceeds.
        AuditoriumUnbinder<T> unbinder = createUnbinder(target);

        target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
        View view;
        // The same view fills toolbar_right and carries the submit click handler, so it is held in
        // a local for both uses and for the unbinder.
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'submitFeedback'");
        target.toolbar_right = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
        unbinder.actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Clicks on the right toolbar view go straight to submitFeedback, which does its
                // own login and input checks.
                target.submitFeedback();
            }
        });
        target.tvFeedbackStatus = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvFeedbackStatus, "field 'tvFeedbackStatus'"), R.id.tvFeedbackStatus, "field 'tvFeedbackStatus'");
        target.etFeedbackContent = (EditText) finder.castView(finder.findRequiredView(source, R.id.etFeedbackContent, "field 'etFeedbackContent'"), R.id.etFeedbackContent, "field 'etFeedbackContent'");
        target.etContactWay = (EditText) finder.castView(finder.findRequiredView(source, R.id.etContactWay, "field 'etContactWay'"), R.id.etContactWay, "field 'etContactWay'");
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        return unbinder;
    }

    protected AuditoriumUnbinder<T> createUnbinder(T target) {
        return new AuditoriumUnbinder<T>(target);
    }

    protected static class AuditoriumUnbinder<T extends StaffFeedbackActivity> implements Unbinder {
        private T target;
        View actionView;

        protected AuditoriumUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings already cleared, so calling unbind twice fails instead
            // of doing nothing.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            target.titleView = null;
            // actionView is only set by bind, so clearing assumes bind finished; removing the
            // listener releases the captured activity.
            actionView.setOnClickListener(null);
            target.toolbar_right = null;
            target.tvFeedbackStatus = null;
            target.etFeedbackContent = null;
            target.etContactWay = null;
            target.mListView = null;
        }
    }
}
