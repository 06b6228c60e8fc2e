/*
 * Finds the seven row views of ActivityAdapter.ViewHolder in a source through a ButterKnife
 * Finder, casts each to its field's type and stores it in the holder. It returns an Unbinder that
 * nulls those fields again. Every lookup is required, so a row layout missing any of these ids
 * fails during bind instead of leaving a null field for getView to trip over. The Unbinder can be
 * used once: the first unbind clears the holder and drops its reference, and a second call throws.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class ActivityAdapter$ViewHolder$$ViewBinder<T extends ActivityAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first and returned only after all seven lookups below succeed.
    ActivityViewHolderUnbinder<T> unbinder = createUnbinder(target);

    // Each line finds the view by id and then casts it to the field's type. The field name in the
    // message identifies which binding failed.
    target.ivBigPhoto = finder.castView(finder.findRequiredView(source, R.id.ivBigPhoto, "field 'ivBigPhoto'"), R.id.ivBigPhoto, "field 'ivBigPhoto'");
    target.tvHoldTime = finder.castView(finder.findRequiredView(source, R.id.tvHoldTime, "field 'tvHoldTime'"), R.id.tvHoldTime, "field 'tvHoldTime'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'"), R.id.tvAddress, "field 'tvAddress'");
    target.tvApplyNum = finder.castView(finder.findRequiredView(source, R.id.tvApplyNum, "field 'tvApplyNum'"), R.id.tvApplyNum, "field 'tvApplyNum'");
    target.tvActivityName = finder.castView(finder.findRequiredView(source, R.id.tvActivityName, "field 'tvActivityName'"), R.id.tvActivityName, "field 'tvActivityName'");
    target.ivActiveStatus = finder.castView(finder.findRequiredView(source, R.id.ivActiveStatus, "field 'ivActiveStatus'"), R.id.ivActiveStatus, "field 'ivActiveStatus'");
    target.ratingBar = finder.castView(finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'"), R.id.ratingBar, "field 'ratingBar'");
    return unbinder;
  }

  protected ActivityViewHolderUnbinder<T> createUnbinder(T target) {
    return new ActivityViewHolderUnbinder<T>(target);
  }

  protected static class ActivityViewHolderUnbinder<T extends ActivityAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ActivityViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so calling unbind twice ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must list the same seven fields bind assigns; keep both in step when the holder changes.
     */
    protected void clearFields(T target) {
      target.ivBigPhoto = null;
      target.tvHoldTime = null;
      target.tvAddress = null;
      target.tvApplyNum = null;
      target.tvActivityName = null;
      target.ivActiveStatus = null;
      target.ratingBar = null;
    }
  }
}
