/*
 * Binds MineApplyActivity's tl_loading field to the R.id.tl_loading view through ButterKnife. It
 * returns a Binding whose unbind clears that field once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

public class MineApplyActivity$$ViewBinder<T extends MineApplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Binding<T> unbinder = createUnbinder(target);
    // Required: binding fails if the layout lacks this id.
    target.tl_loading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'tl_loading'"), R.id.tl_loading, "field 'tl_loading'");
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends MineApplyActivity> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check catches a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.tl_loading = null;
    }
  }
}
