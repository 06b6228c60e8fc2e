/*
 * Binds and releases the two views of a MerchantClassAdapter.ViewHolder for ButterKnife: bind
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target, then returns an unbinder that later nulls those same fields.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class MerchantClassAdapter$ViewHolder$$ViewBinder<T extends MerchantClassAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is absent from the source, with the quoted field text in
    // the message, so the item layout must contain both ids.
    target.ivSelectIcon = finder.castView(finder.findRequiredView(source, R.id.ivSelectIcon, "field 'ivSelectIcon'"), R.id.ivSelectIcon, "field 'ivSelectIcon'");
    target.tvClassName = finder.castView(finder.findRequiredView(source, R.id.tvClassName, "field 'tvClassName'"), R.id.tvClassName, "field 'tvClassName'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends MerchantClassAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.ivSelectIcon = null;
      target.tvClassName = null;
    }
  }
}
