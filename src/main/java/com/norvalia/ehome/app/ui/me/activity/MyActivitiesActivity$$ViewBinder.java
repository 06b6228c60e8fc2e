/*
 * Butter Knife binder that finds six required views in the target and casts each onto the matching
 * activity field: the toolbar, the title, the refresh layout at swipe_container, the list, the
 * tips layout and the no-activities text. No listeners are wired here. The returned unbinder nulls
 * all six fields, and a second unbind throws.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MyActivitiesActivity$$ViewBinder<T extends MyActivitiesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T activity, Object target) {
    // Created before any lookup so the same object can be returned once every field is set.
    ViewUnbinder<T> unbinder = createUnbinder(activity);
    // Each findRequiredView call fails binding if its id is missing from the layout; the quoted
    // name appears in that error.
    activity.toolbar = (Toolbar) finder.castView(finder.findRequiredView(target, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'");
    activity.titleView = (TextView) finder.castView(
        finder.findRequiredView(target, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title,
        "field 'titleView'");
    // The layout's swipe_container view must be a RefreshLayout for this cast to succeed.
    activity.mRefreshLayout = (RefreshLayout) finder.castView(
        finder.findRequiredView(target, R.id.swipe_container, "field 'mRefreshLayout'"), R.id.swipe_container,
        "field 'mRefreshLayout'");
    activity.mListView = (ListView) finder.castView(
        finder.findRequiredView(target, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    activity.mTlLoading = (TipsLayout) finder.castView(
        finder.findRequiredView(target, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading,
        "field 'mTlLoading'");
    activity.tvNoActivities = (TextView) finder.castView(
        finder.findRequiredView(target, R.id.tvNoActivities, "field 'tvNoActivities'"), R.id.tvNoActivities,
        "field 'tvNoActivities'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T activity) {
    return new ViewUnbinder<T>((activity));
  }

  protected static class ViewUnbinder<T extends MyActivitiesActivity> implements Unbinder {
    private T activity;

    protected ViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // A null activity means unbind already ran; the guard makes a second call fail loudly.
      if (this.activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.activity);
      this.activity = null;
    }

    /**
     * Only fields are cleared, since this binder sets no listeners on the views.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTlLoading = null;
      target.tvNoActivities = null;
    }
  }
}
