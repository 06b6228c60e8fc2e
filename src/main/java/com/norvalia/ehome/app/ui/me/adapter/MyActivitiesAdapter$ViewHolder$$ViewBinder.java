/*
 * Binds the nine views of a MyActivitiesAdapter row into its ViewHolder and returns an unbinder
 * that clears them. bind looks up each id in the row, casts the view to the field's type and
 * assigns it; no click listeners are attached here, because the adapter sets them in getView.
 * Calling unbind a second time throws, because the first call drops the target after nulling the
 * fields.
 */
package com.norvalia.ehome.app.ui.me.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class MyActivitiesAdapter$ViewHolder$$ViewBinder<T extends MyActivitiesAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> viewBinding = createUnbinder(target);
    // A missing id or a view of another type fails the lookup, and the quoted field name appears
    // in that failure.
    target.ivAvatar = (ImageView) finder.castView(
        finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar,
        "field 'ivAvatar'");
    target.tvActivityName = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActivityName, "field 'tvActivityName'"),
        R.id.tvActivityName, "field 'tvActivityName'");
    target.tvActivityAddress = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActivityAddress, "field 'tvActivityAddress'"),
        R.id.tvActivityAddress, "field 'tvActivityAddress'");
    target.tvActivityStartDate = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActivityStartDate, "field 'tvActivityStartDate'"),
        R.id.tvActivityStartDate, "field 'tvActivityStartDate'");
    target.tvActivityBMDate = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActivityBMDate, "field 'tvActivityBMDate'"),
        R.id.tvActivityBMDate, "field 'tvActivityBMDate'");
    target.tvActivityState = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActivityState, "field 'tvActivityState'"),
        R.id.tvActivityState, "field 'tvActivityState'");
    target.llOperation = (LinearLayout) finder.castView(
        finder.findRequiredView(source, R.id.llOperation, "field 'llOperation'"), R.id.llOperation,
        "field 'llOperation'");
    target.tvCancel = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'"), R.id.tvCancel,
        "field 'tvCancel'");
    target.tvSign = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvSign, "field 'tvSign'"), R.id.tvSign, "field 'tvSign'");
    return viewBinding;
  }

  /**
   * Subclasses may override this to return an unbinder that clears further fields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends MyActivitiesAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the fields bind assigned, so the holder no longer keeps the row's views after
     * unbinding.
     */
    protected void clearFields(T target) {
      target.ivAvatar = null;
      target.tvActivityName = null;
      target.tvActivityAddress = null;
      target.tvActivityStartDate = null;
      target.tvActivityBMDate = null;
      target.tvActivityState = null;
      target.llOperation = null;
      target.tvCancel = null;
      target.tvSign = null;
    }
  }
}
