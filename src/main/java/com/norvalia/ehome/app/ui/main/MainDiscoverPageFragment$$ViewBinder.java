/*
 * Looks up the four views a MainDiscoverPageFragment needs by resource id, casts each one and
 * assigns it to the matching fragment field, and the Finder reports a view that is missing. bind
 * returns a ViewUnbinder that holds the fragment. Its unbind nulls those same four fields, so the
 * field list in bind and the one in clearFields must stay in step.
 */
package com.norvalia.ehome.app.ui.main;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainDiscoverPageFragment$$ViewBinder<T extends MainDiscoverPageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so it refers to this target, and subclasses can
    // override createUnbinder to supply their own clearing.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ivScrollToTop, "field 'ivScrollToTop'");
    target.ivScrollToTop = finder.castView(view, R.id.ivScrollToTop, "field 'ivScrollToTop'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends MainDiscoverPageFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTlLoading = null;
      target.mListView = null;
      target.mRefreshLayout = null;
      target.ivScrollToTop = null;
    }
  }
}
