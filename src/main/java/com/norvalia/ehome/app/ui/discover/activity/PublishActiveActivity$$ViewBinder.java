/*
 * Finds the four views behind PublishActiveActivity's bound fields, casts each one to its field's
 * type and assigns it to the target. It then returns an unbinder that sets those same four fields
 * back to null. bind runs once per target before the fields are read, and unbind may run only once
 * after that.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.NoScrollViewPager;

public class PublishActiveActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.discover.activity.PublishActiveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the view is missing, findRequiredView fails the whole bind, and the quoted description
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'");
    target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    view = finder.findRequiredView(source, R.id.vp_pub_active, "field 'vp_pub_active'");
    target.vp_pub_active = finder.castView(view, R.id.vp_pub_active, "field 'vp_pub_active'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.norvalia.ehome.app.ui.discover.activity.PublishActiveActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the unbinder as already used, so a second unbind throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns. Any binding added to bind needs a
     * matching line here.
     */
    protected void clearBindings(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mToolbarRight = null;
      target.vp_pub_active = null;
    }
  }
}
