/*
 * Binds SelectActivity's title, toolbar, grid and right-hand toolbar text view from source into
 * its package-private fields. It returns a holder whose unbind nulls the same four fields. No
 * click handlers are attached here, because SelectActivity sets its own listeners in initViews.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class SelectActivity$$ViewBinder<T extends SelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SelectBindingHolder<T> holder = createHolder(target);
    // Each lookup is required and is cast to the field's declared type before assignment.
    target.mToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mGridview = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'mGridview'"), R.id.gridview, "field 'mGridview'");
    target.mToolbarRight = finder.castView(finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'"), R.id.toolbar_right, "field 'mToolbarRight'");
    return holder;
  }

  protected SelectBindingHolder<T> createHolder(T target) {
    return new SelectBindingHolder<T>(target);
  }

  protected static class SelectBindingHolder<T extends SelectActivity> implements Unbinder {
    private T target;

    protected SelectBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, since the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mGridview = null;
      target.mToolbarRight = null;
    }
  }
}
