/*
 * Binds UnionAdapter.ViewHolder's single text field to the platform id android.R.id.text1 for
 * ButterKnife and returns an unbinder that clears it; the lookup throws if the source has no view
 * with that id.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class UnionAdapter$ViewHolder$$ViewBinder<T extends UnionAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.tvUnionName = finder.castView(finder.findRequiredView(source, android.R.id.text1, "field 'tvUnionName'"), android.R.id.text1, "field 'tvUnionName'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends UnionAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvUnionName = null;
    }
  }
}
