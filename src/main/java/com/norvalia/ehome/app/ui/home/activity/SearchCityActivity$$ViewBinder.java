/*
 * Attaches the toolbar and title views from the layout to a SearchCityActivity's fields and
 * returns an unbinder that later nulls them. bind looks each view up by id as a required view and
 * casts it to the field's type, and the unbinder can be used only once.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class SearchCityActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.home.activity.SearchCityActivity>
       implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar,
                "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title,
                "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends com.norvalia.ehome.app.ui.home.activity.SearchCityActivity>
            implements Unbinder {
        private T target;
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared, so a second unbind fails
            // loudly instead of silently doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            // Dropping the reference lets the activity be collected and makes any later unbind hit
            // the check above.
            this.target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            target.titleView = null;
        }
    }
}
