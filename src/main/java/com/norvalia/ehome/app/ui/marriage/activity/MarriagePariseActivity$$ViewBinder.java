/*
 * Binds the five view fields of a MarriagePariseActivity to views looked up by resource id, and
 * later clears them. bind asks the Finder for each id as a required view, casts it to the field's
 * type and stores it on the target. It returns a ViewUnbinder holding that target. Calling unbind
 * on it nulls the same five fields and drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MarriagePariseActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.marriage.activity.MarriagePariseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and bind returns it only after every field has
    // been assigned.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of lines finds the view for one id and casts it to the field's type. The quoted
    // field name is the description the finder uses when it reports that lookup or cast.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'");
    target.mTipLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTipLoading'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * This class keeps its own target reference, so unbinding needs nothing from the binder that
   * created it.
   */
  protected static class ViewUnbinder<T extends com.norvalia.ehome.app.ui.marriage.activity.MarriagePariseActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * This list must match the fields assigned in bind, or a view reference is left on the target.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mTipLoading = null;
      target.mRefreshLayout = null;
      target.mListView = null;
    }
  }
}
