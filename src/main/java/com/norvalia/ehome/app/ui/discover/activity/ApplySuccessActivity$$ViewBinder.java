/*
 * Binds the activity's toolbar title, toolbar and list view fields to views by id, and returns an
 * unbinder that clears those three fields again. The unbinder holds the activity only until unbind
 * runs.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class ApplySuccessActivity$$ViewBinder<T extends ApplySuccessActivity> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView reports an error naming the field if the id is missing from the layout,
        // and castView reports one if the view cannot be cast to the field's type.
        target.mToolbarTitle = (TextView) finder
                .castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"),
                        R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbar = (Toolbar) finder
                .castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
                        R.id.toolbar, "field 'mToolbar'");
        target.mListView = (ListView) finder
                .castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"),
                        R.id.list_view, "field 'mListView'");
        return unbinder;
    }

    protected  ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends ApplySuccessActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Each unbinder works only once: the first call nulls target below, so any later call
            // throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            unbindViews(target);

            target = null;
        }

        protected void unbindViews(T target) {
            target.mToolbarTitle = null;
            target.mToolbar = null;
            target.mListView = null;


        }
    }
}
