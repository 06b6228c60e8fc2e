/*
 * Binds the activity's three toolbar views into its fields and returns an unbinder that can clear
 * them again. bind looks each view up by resource id through the Finder, casts it to the field's
 * type and stores it on the target. The unbinder holds the target until unbind nulls the same
 * three fields and then drops its own reference.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ApplyWeiquanActivity$$ViewBinder<T extends ApplyWeiquanActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight'");
        target.titleRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return an unbinder that clears more fields; bind
     * returns whatever this method yields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends ApplyWeiquanActivity> implements Unbinder{
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first clear, so a second unbind call finds null here
            // and throws; each unbinder clears its bindings once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target) {
            target.toolbar = null;
            target.tvTitle = null;
            target.titleRight = null;
        }
    }
}
