/*
 * Connects an AboutUsActivity to its layout. bind looks up each required view by id and stores
 * three of them in the activity's fields. It also attaches a click listener to the custom layout
 * that forwards to callPhone. The returned AboutUsBinding keeps that clicked view, so unbind can
 * later null the activity's fields and detach the listener. unbind may run only once per bind.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        AboutUsBinding<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so binding stops at the first missing view.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tv_about_version'");
        target.tv_about_version = (TextView) finder.castView(view, R.id.tv_about_version,
                "field 'tv_about_version'");
        view = finder.findRequiredView(source, R.id.Layout_about_custom, "method 'callPhone'");
        // This view is kept on the binding because the activity has no field for it, and
        // releaseViews needs it to detach the click listener.
        unbinder.customLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.callPhone();
            }
        });
        return unbinder;
    }

    protected AboutUsBinding<T> createUnbinder(T target) {
        return new AboutUsBinding<T>(target);
    }

    protected static class AboutUsBinding<T extends AboutUsActivity> implements Unbinder {
        private T target;
        View customLayout;

        protected AboutUsBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws, so each bind must be paired
            // with exactly one unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            target = null;
        }

        protected void releaseViews(T target) {
            target.toolbar = null;
            target.titleView = null;
            target.tv_about_version = null;
            customLayout.setOnClickListener(null);
        }
    }
}
