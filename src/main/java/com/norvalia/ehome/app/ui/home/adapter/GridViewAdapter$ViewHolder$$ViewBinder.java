/*
 * Connects the icon and caption views of one grid cell to GridViewAdapter.ViewHolder. It returns
 * an Unbinder that later sets both fields back to null. Both lookups are required, so a cell
 * layout missing either id fails at bind time.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class GridViewAdapter$ViewHolder$$ViewBinder<T extends GridViewAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder viewFinder, final T target, Object source) {
        // Created first and returned last, so the caller gets it only once both views are bound.
        ViewUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = viewFinder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView) viewFinder.castView(view, R.id.imageView, "field 'imageView'");

        view = viewFinder.findRequiredView(source, R.id.textView, "field 'textView'");
        target.textView = (TextView) viewFinder.castView(view, R.id.textView, "field 'textView'");

        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends GridViewAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The cleared target doubles as the already-unbound flag, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.imageView = null;
            target.textView = null;
        }

    }
}
