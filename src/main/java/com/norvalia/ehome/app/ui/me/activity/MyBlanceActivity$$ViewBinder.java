/*
 * Wires the six view fields of the balance screen to their views. bind looks up each id in the
 * given source, casts the view to the field's type and stores it on the target. It returns a
 * holder whose unbind nulls those same fields. Binding must happen before the activity touches
 * these fields, and unbind may run only once per holder.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MyBlanceActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder keeps the target so that unbind can clear exactly the fields set below.
    BindingHolder<T> holder = createHolder(target);
    // Each lookup is a required one. The quoted description names the field in the error raised
    // when the id is absent or the view has another type.
    target.mToolbarTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"),
        R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarRight = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'"),
        R.id.toolbar_right, "field 'mToolbarRight'");
    target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
        R.id.toolbar, "field 'mToolbar'");
    target.mListview = (ListView) finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListview'"),
        R.id.list_view, "field 'mListview'");
    target.mSwipeContainer = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'"),
        R.id.swipe_container, "field 'mSwipeContainer'");
    target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"),
        R.id.tl_loading, "field 'mTlLoading'");
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends com.norvalia.ehome.app.ui.me.activity.MyBlanceActivity> implements Unbinder {
    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same holder fails here, because the first one drops the target
      // reference.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Mirrors bind field for field, so a binding added in bind needs a matching null here.
     */
    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbarRight = null;
      target.mToolbar = null;
      target.mListview = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
    }
  }
}
