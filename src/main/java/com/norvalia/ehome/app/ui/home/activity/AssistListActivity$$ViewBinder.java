/*
 * Wires an AssistListActivity to its views and back. bind finds five required views by resource ID
 * in the given source, casts each one to its widget type and stores it in the matching activity
 * field. The unbinder is created first through createBinding and holds the target until unbind
 * nulls the same five fields and drops its reference, so a second unbind throws
 * IllegalStateException.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class AssistListActivity$$ViewBinder<T extends AssistListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createBinding(target);
    View view;
    // Each field description string is used only to name the field in the error raised when the
    // view with that ID is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass can return its own unbinder, for example one whose
   * clearFields also nulls extra fields.
   */
  protected ViewBinderUnbinder<T> createBinding(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends AssistListActivity> implements Unbinder {
    private T target;
    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }
    
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mToolbar = null;
      target.mListView = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
      target.mToolbarTitle = null;
    }
  }
}
