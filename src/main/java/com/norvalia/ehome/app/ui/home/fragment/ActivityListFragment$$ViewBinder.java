/*
 * Copies three required views, found by id through the Finder, into the fragment's fields and
 * returns an unbinder that holds the fragment. Unbinding nulls those fields and drops the fragment
 * reference, so a second unbind throws IllegalStateException. createUnbinder is the hook where a
 * subclass can supply its own unbinder.
 */
package com.norvalia.ehome.app.ui.home.fragment;

import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class ActivityListFragment$$ViewBinder<T extends ActivityListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    target.mRefreshLayout = (RefreshLayout) finder.castView(
        finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mListView = (ListView) finder.castView(
        finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mTlLoading = (TipsLayout) finder.castView(
        finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends ActivityListFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTlLoading = null;
    }
  }
}
