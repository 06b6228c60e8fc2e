/*
 * Binds ApplicationFormActivity's toolbar and title fields by finding each required view by id in
 * source and casting it, then returns an Unbinder that sets those fields back to null.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ApplicationFormActivity$$ViewBinder<T extends ApplicationFormActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before the lookups and holds the target until unbind is called.
        ViewBinderUnbinder<T> ub = createUnbinder(target);
        target.mToolbarTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        return ub;
    }

    /**
     * This overridable hook supplies the Unbinder that bind returns.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends ApplicationFormActivity> implements Unbinder {

        private T mTarget;

        protected ViewBinderUnbinder(T target) {
            mTarget = target;
        }

        /**
         * Unbinding works only once: nulling mTarget makes a second call throw instead of clearing
         * the fields twice.
         */
        @Override
        public final void unbind() {
            if (mTarget == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(mTarget);
            mTarget = null;
        }

        protected void unbindFields(T target) {
            target.mToolbarTitle = null;
            target.mToolbar = null;
        }
    }
}
