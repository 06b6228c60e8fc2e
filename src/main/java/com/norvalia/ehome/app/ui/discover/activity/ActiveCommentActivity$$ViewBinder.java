/*
 * Binds the views of an ActiveCommentActivity into its annotated fields and returns a holder that
 * later clears them. bind looks up each required view by ID in the source, casts it to the field's
 * type and assigns it. The returned BindingHolder keeps the target until unbind nulls the same six
 * fields.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class ActiveCommentActivity$$ViewBinder<T extends ActiveCommentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created before any field is assigned and returned at the end, so the
        // caller gets the only handle that can clear these bindings.
        BindingHolder<T> bindingHolder = createBinding(target);
        target.toolbar = (android.support.v7.widget.Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.titleView = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
        target.mTipLoading = (com.norvalia.ehome.app.view.TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'"), R.id.tl_loading, "field 'mTipLoading'");
        target.mRefreshLayout = (com.norvalia.ehome.app.view.RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mListView = (android.widget.ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
        target.tvCommentCount = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'"), R.id.tvCommentCount, "field 'tvCommentCount'");
        return bindingHolder;
    }

    /**
     * Subclasses can override this to return a holder whose clearTarget also clears fields of
     * their own.
     */
    protected BindingHolder<T> createBinding(final T target) {
        return new BindingHolder<>(target);
    }

    protected static class BindingHolder<T extends ActiveCommentActivity> implements Unbinder {
        private T target;

        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Unbinding works only once: the target reference is dropped after the first call, so
            // a second call throws instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearTarget(target);
            this.target = null;
        }

        /**
         * Must null exactly the fields that bind assigned, so that the activity keeps no view
         * references after unbinding.
         */
        protected void clearTarget(T target) {
            target.toolbar = null;
            target.titleView = null;
            target.mTipLoading = null;
            target.mRefreshLayout = null;
            target.mListView = null;
            target.tvCommentCount = null;
        }
    }
}
