package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.ji;
import com.norvalia.ehome.app.jj;
import com.norvalia.ehome.app.jo;

/**
 * Binds the views of MallServiceActivity to its fields and routes fab_up clicks to scrollToTop.
 * The returned holder undoes both.
 */
public class MallServiceActivity$$ViewBinder<T extends MallServiceActivity> implements jo<T> {
  @Override public Unbinder a(final jj finder, final T target, Object source) {
    BindingHolder holder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
    view = finder.a(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.a(view, R.id.etSearch, "field 'etSearch'");
    view = finder.a(source, R.id.toolbar_search, "field 'toolbarSearch'");
    target.toolbarSearch = finder.a(view, R.id.toolbar_search, "field 'toolbarSearch'");
    view = finder.a(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.a(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.a(source, R.id.filter_view, "field 'filterView'");
    target.filterView = finder.a(view, R.id.filter_view, "field 'filterView'");
    view = finder.a(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.a(view, R.id.listview, "field 'mListView'");
    view = finder.a(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.a(view, R.id.empty_view, "field 'emptyView'");
    view = finder.a(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.a(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.a(source, R.id.fab_up, "field 'fabUp' and method 'scrollToTop'");
    target.fabUp = finder.a(view, R.id.fab_up, "field 'fabUp'");
    // Kept in the holder so releaseViews can detach the click listener, which still refers to
    // target.
    holder.fabUpView = view;
    view.setOnClickListener(new ji() {
      @Override
      public void a(View view) {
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
      // A second unbind throws. target is nulled only after the views are released, so repeats
      // always hit this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews( target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.toolbar = null;
      target.etSearch = null;
      target.toolbarSearch = null;
      target.refreshLayout = null;
      target.filterView = null;
      target.mListView = null;
      target.emptyView = null;
      target.mTlLoading = null;
      // The listener is removed before fabUp is nulled. The view itself is reached through
      // fabUpView.
      fabUpView.setOnClickListener(null);
      target.fabUp = null;
    }
  }
}
