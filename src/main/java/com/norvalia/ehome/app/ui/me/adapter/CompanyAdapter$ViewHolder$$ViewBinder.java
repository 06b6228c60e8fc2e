/*
 * Binds the text1 view of a CompanyAdapter row into its ViewHolder's tvEnterpriseName and returns
 * an unbinder that clears that field again.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class CompanyAdapter$ViewHolder$$ViewBinder<T extends CompanyAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> viewBinding = createUnbinder(target);
    // Uses the platform id text1, which exists in the simple_list_item_1 row the adapter inflates;
    // the lookup fails if the view is missing.
    target.tvEnterpriseName = (TextView) finder.castView(
        finder.findRequiredView(source, android.R.id.text1, "field 'tvEnterpriseName'"),
        android.R.id.text1, "field 'tvEnterpriseName'");
    return viewBinding;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends CompanyAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvEnterpriseName = null;
    }
  }
}
