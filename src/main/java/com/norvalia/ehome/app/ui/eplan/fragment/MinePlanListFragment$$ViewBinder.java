/*
 * Binds three views from a layout source to the list, refresh and tips fields of a
 * MinePlanListFragment, and returns an unbinder that later sets those fields back to null. bind
 * makes the unbinder first, then finds each view by id with findRequiredView and casts it to the
 * field's type with castView. createUnbinder is an overridable hook, so a subclass can return an
 * unbinder that clears more fields.
 */
package com.norvalia.ehome.app.ui.eplan.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MinePlanListFragment$$ViewBinder<T extends MinePlanListFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        MinePlanListUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
        target.mSwipeContainer = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
        view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
        target.mTlLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder subclass; bind uses whatever this
     * returns.
     */
    protected MinePlanListUnbinder<T> createUnbinder(T target) {
        return new MinePlanListUnbinder<>(target);
    }

    protected static class MinePlanListUnbinder<T extends MinePlanListFragment> implements Unbinder {
        private T target;

        protected MinePlanListUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call ends up here and throws.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            // Dropping the reference is what makes any later unbind call fail the check above.
            this.target = null;
        }

        /**
         * Clears exactly the three fields that bind set.
         */
        protected void clearFields(T target) {
            target.mListView = null;
            target.mSwipeContainer = null;
            target.mTlLoading = null;
        }
    }
}
