/*
 * Connects the activity's list, refresh container, tips layout and back-to-top image to their
 * layout views, and later releases them. bind fills the four fields from the given source and
 * returns an unbinder that holds the target. unbind clears the same four fields once and then
 * drops its reference to the target.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class PersonEplanActivity$$ViewBinder<T extends PersonEplanActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BindingUnbinder<T> unbinder = createUnbinder(target);
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
        target.mSwipeContainer = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'"), R.id.swipe_container, "field 'mSwipeContainer'");
        target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
        target.mTotopIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.totop_iv, "field 'mTotopIv'"), R.id.totop_iv, "field 'mTotopIv'");
        return unbinder;
    }

    protected BindingUnbinder<T> createUnbinder(T target) {
        return new BindingUnbinder<>(target);
    }

    protected static class BindingUnbinder<T extends PersonEplanActivity> implements Unbinder {
        private T target;

        protected BindingUnbinder(T target2) {
            this.target = target2;
        }

        @Override
        public final void unbind() {
            // The target doubles as the "still bound" flag. It is null only after a first unbind,
            // so a second call throws rather than clearing the fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target2) {
            target2.mListView = null;
            target2.mSwipeContainer = null;
            target2.mTlLoading = null;
            target2.mTotopIv = null;
        }
    }
}
