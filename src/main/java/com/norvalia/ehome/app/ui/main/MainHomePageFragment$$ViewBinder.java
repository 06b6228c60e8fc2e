/*
 * Binds four views of the home fragment's layout to its fields by resource id and returns an
 * unbinder that clears them again. bind looks up each required view in the source, casts it to the
 * field's type and assigns it. The returned FragmentUnbinder keeps the target until unbind nulls
 * the same four fields, and a second unbind throws.
 */
package com.norvalia.ehome.app.ui.main;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MainHomePageFragment$$ViewBinder<T extends MainHomePageFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        // Both findRequiredView and castView get the field description, so a missing id or a view
        // of the wrong type fails with a message that names the field.
        target.tvCity = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'"), R.id.tvCity, "field 'tvCity'");
        target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'"), R.id.swipe_container, "field 'mRefreshLayout'");
        return unbinder;
    }

    /**
     * Protected so that a subclass binder can return its own unbinder; bind calls it before any
     * field is assigned.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends MainHomePageFragment> implements Unbinder {
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is null only after a completed unbind, so a repeated call is rejected instead
            // of clearing the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindFields(this.target);
            this.target = null;
        }

        protected void unbindFields(T target) {
            target.tvCity = null;
            target.mTlLoading = null;
            target.mListView = null;
            target.mRefreshLayout = null;
        }
    }
}
