/*
 * Binds the single name TextView of EnterpriseAdapter.ViewHolder to the platform id
 * android.R.id.text1 through a ButterKnife Finder. It returns an Unbinder that nulls the field
 * once; a second unbind throws.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class EnterpriseAdapter$ViewHolder$$ViewBinder<T extends EnterpriseAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    EnterpriseViewHolderUnbinder<T> unbinder = createUnbinder(target);

    // text1 is the text view inside android.R.layout.simple_list_item_1, the layout
    // EnterpriseAdapter inflates, so this lookup succeeds for its rows.
    target.tvEnterpriseName = finder.castView(finder.findRequiredView(source, android.R.id.text1, "field 'tvEnterpriseName'"), android.R.id.text1, "field 'tvEnterpriseName'");
    return unbinder;
  }

  protected EnterpriseViewHolderUnbinder<T> createUnbinder(T target) {
    return new EnterpriseViewHolderUnbinder<T>(target);
  }

  protected static class EnterpriseViewHolderUnbinder<T extends EnterpriseAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected EnterpriseViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, which makes any repeat call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvEnterpriseName = null;
    }
  }
}
