/*
 * Binds the five required views of WelfareListActivity's layout to its fields by id, and returns
 * an unbinder that sets them back to null. bind looks up each view through the Finder, which fails
 * on a missing id, and casts it to the field's type. createUnbinder supplies the ActivityUnbinder,
 * which can be cleared only once.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class WelfareListActivity$$ViewBinder<T extends WelfareListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds the target until unbind is called.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an ActivityUnbinder subclass whose clearFields also
   * nulls its own fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends WelfareListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call set target to null after clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same five fields that bind assigned, so the activity holds no view references
     * afterwards.
     */
    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mListView = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
    }
  }
}
