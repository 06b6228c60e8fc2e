/*
 * Binds a StaffAuditoriumActivity to its layout. bind looks up each required view in source by id,
 * casts it, and stores it in the matching activity field. It also gives the right toolbar view a
 * click listener that calls the activity's feedback method. The returned AuditoriumUnbinder keeps
 * the target and that clickable view, so unbind can later null every bound field and remove the
 * listener. unbind works once per bind; a second call throws IllegalStateException because the
 * target reference is cleared after the first.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class StaffAuditoriumActivity$$ViewBinder<T extends StaffAuditoriumActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the clickable toolbar_right view can be
        // stored in it as soon as it is found.
        AuditoriumUnbinder<T> unbinder = createUnbinder(target);

        target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
        View view;
        // This view both fills a field and gets a click handler, so it is kept in a local and
        // shared by the cast, the unbinder's actionView and the listener.
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'feedback'");
        target.toolbar_right = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
        unbinder.actionView = view;
        // doClick forwards the click to target.feedback, the method the activity marks with its
        // click annotation for toolbar_right.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.feedback();
            }
        });
        target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
        return unbinder;
    }

    protected AuditoriumUnbinder<T> createUnbinder(T target) {
        return new AuditoriumUnbinder<T>(target);
    }

    protected static class AuditoriumUnbinder<T extends StaffAuditoriumActivity> implements Unbinder {
        private T target;
        View actionView;

        protected AuditoriumUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran for this binding, so a repeated call is
            // rejected with an exception.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            target.titleView = null;
            // actionView was set during bind; removing its listener drops the anonymous listener
            // that captured the activity.
            actionView.setOnClickListener(null);
            target.toolbar_right = null;
            target.mRefreshLayout = null;
            target.mListView = null;
            target.mTlLoading = null;
        }
    }
}
