package com.norvalia.ehome.app.ui.eplan.activity;

import android.widget.ImageView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * Binds the two annotated views of the activity. The other views are looked up in initViews.
 */
public class EplanDetailActivity$$ViewBinder<T extends EplanDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);

    // Both views are required, so binding fails when the layout lacks either id.
    target.mToolbarImageview = finder.castView(finder.findRequiredView(source, R.id.toolbar_imageview, "field 'mToolbarImageview'"), R.id.toolbar_imageview, "field 'mToolbarImageview'");
    target.mTlLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");

    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends EplanDetailActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      target = null;
    }

    /**
     * Drops the view references so the activity no longer holds them.
     */
    protected void clearFields(T target) {
      target.mToolbarImageview = null;
      target.mTlLoading = null;
    }
  }
}
