/*
 * Connects the views of a MallServiceActivity layout to its fields, wires the scroll-to-top
 * button, and returns a holder that undoes both. bind looks up each required view by id, casts it
 * to the field's type and assigns it. The fab_up view also gets a debouncing click listener that
 * calls scrollToTop. unbind on the returned BindingHolder nulls the fields and detaches that
 * listener, and it may run only once after bind.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MallServiceActivity$$ViewBinder<T extends MallServiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder holder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'toolbarSearch'");
    target.toolbarSearch = finder.castView(view, R.id.toolbar_search, "field 'toolbarSearch'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.filter_view, "field 'filterView'");
    target.filterView = finder.castView(view, R.id.filter_view, "field 'filterView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    // The description names both the field and the click method, so a missing fab_up view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.fab_up, "field 'fabUp' and method 'scrollToTop'");
    target.fabUp = finder.castView(view, R.id.fab_up, "field 'fabUp'");
    // Kept on the holder because releaseViews must remove the click listener from this same view.
    holder.fabUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.scrollToTop();
      }
    });
    return holder;
  }

  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends MallServiceActivity> implements Unbinder {
    private T target;
    View fabUpView;
    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind fails here instead of running releaseViews on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews( target);
      target = null;
    }

    /**
     * Clears the same fields that bind assigned, so a field added in bind must also be nulled
     * here.
     */
    protected void releaseViews(T target) {
      target.toolbar = null;
      target.etSearch = null;
      target.toolbarSearch = null;
      target.refreshLayout = null;
      target.filterView = null;
      target.mListView = null;
      target.emptyView = null;
      target.mTlLoading = null;
      fabUpView.setOnClickListener(null);
      target.fabUp = null;
    }
  }
}
