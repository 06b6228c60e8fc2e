package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.jj;
import com.norvalia.ehome.app.jo;

/**
 * Binds the toolbar and the text views of OfferDescriptionActivity. No listeners are set, so the
 * holder only needs target.
 */
public class OfferDescriptionActivity$$ViewBinder<T extends OfferDescriptionActivity> implements jo<T> {
  @Override public Unbinder a(final jj finder, final T target, Object source) {
    BindingHolder holder = createUnbinder(target);
    View view;
    view = finder.a(source, R.id.toolbar, "field 'toolbar'");
      target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
    view = finder.a(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.a(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.a(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.tvBusinessTitle = finder.a(view, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    view = finder.a(source, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    target.tvBusinessTime = finder.a(view, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    view = finder.a(source, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    target.tvBusinessDiscount = finder.a(view, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    view = finder.a(source, R.id.tvBusinessUpTime, "field 'tvBusinessUpTime'");
    target.tvBusinessUpTime = finder.a(view, R.id.tvBusinessUpTime, "field 'tvBusinessUpTime'");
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
      // A second unbind throws, because target is nulled right after the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews( target);
      target = null;
    }

    /**
     * Nulls every bound field, so the activity no longer holds its views after unbind.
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
