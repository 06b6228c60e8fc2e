/*
 * Connects the three annotated view fields of BaseSquareFragment to the inflated layout and clears
 * them again. bind looks up each id as a required view, casts it to the field's type and assigns
 * it directly into the target. It then returns an unbinder whose unbind nulls the same fields;
 * calling unbind a second time throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.square.base;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class BaseSquareFragment$$ViewBinder<T extends BaseSquareFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    T t;
    t = target;
    t.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    t.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    t.mTlLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return an unbinder that also clears its own
   * fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends BaseSquareFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, which is how a second call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      T t;
      t = target;
      t.mRefreshLayout = null;
      t.mListView = null;
      t.mTlLoading = null;
    }
  }
}
