/*
 * Connects the six views of an OfferDescriptionActivity layout to its fields and returns a holder
 * that clears them. bind finds each required view by id, casts it to the field's type and assigns
 * it, attaching no listeners. The returned BindingHolder keeps the target until unbind, which
 * nulls the same fields and may be called only once.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OfferDescriptionActivity$$ViewBinder<T extends OfferDescriptionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder holder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error raised when a required view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.tvBusinessTitle = finder.castView(view, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    view = finder.findRequiredView(source, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    target.tvBusinessTime = finder.castView(view, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    view = finder.findRequiredView(source, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    target.tvBusinessDiscount = finder.castView(view, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    view = finder.findRequiredView(source, R.id.tvBusinessUpTime, "field 'tvBusinessUpTime'");
    target.tvBusinessUpTime = finder.castView(view, R.id.tvBusinessUpTime, "field 'tvBusinessUpTime'");
    return holder;
  }

  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends OfferDescriptionActivity> implements Unbinder {
    private T target;
    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws here rather than touching a released target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews( target);
      target = null;
    }

    /**
     * Clears exactly the fields assigned in bind, so a field added there must be nulled here too.
     */
    protected void releaseViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.tvBusinessTitle = null;
      target.tvBusinessTime = null;
      target.tvBusinessDiscount = null;
      target.tvBusinessUpTime = null;
    }
  }
}
