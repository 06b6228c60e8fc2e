package com.norvalia.ehome.app.ui.main;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.jj;
import com.norvalia.ehome.app.jo;

/**
 * Binds the four annotated views by id onto the fragment. The returned unbinder clears them again.
 */
public class MainDiscoverPageFragment$$ViewBinder<T extends MainDiscoverPageFragment> implements jo<T> {
  @Override
  public Unbinder a(jj finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.a(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.a(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.a(view, R.id.listview, "field 'mListView'");
    view = finder.a(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.a(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.a(source, R.id.ivScrollToTop, "field 'ivScrollToTop'");
    target.ivScrollToTop = finder.a(view, R.id.ivScrollToTop, "field 'ivScrollToTop'");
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
      // A second unbind throws, because the target is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every bound field so the fragment no longer holds views that have been torn down.
     */
    protected void clearFields(T target) {
      target.mTlLoading = null;
      target.mListView = null;
      target.mRefreshLayout = null;
      target.ivScrollToTop = null;
    }
  }
}
