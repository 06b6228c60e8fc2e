package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/**
 * Butter Knife view binder for {@code WeiquanReviewAdapter.ViewHolder}.
 */
public class WeiquanReviewAdapter$ViewHolder$$ViewBinder<T extends WeiquanReviewAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Bind the views in the specified {@code WeiquanReviewAdapter.ViewHolder} to fields in {@code target}.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target so the caller can clear these same fields later.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // The string passed with each id names the field it fills.
    target.v_step = finder.findRequiredView(source, R.id.v_step, "field 'v_step'");
    // Views that need a specific type are looked up first and then cast to the field's type.
    target.iv_check = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'"), R.id.iv_check, "field 'iv_check'");
    target.tv_step_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_step_title, "field 'tv_step_title'"), R.id.tv_step_title, "field 'tv_step_title'");
    target.tv_state = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'"), R.id.tv_state, "field 'tv_state'");
    return unbinder;
  }

  /** Create the {@link Unbinder} that clears the bound views. */
  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  /**
   * Simple implementation of {@link Unbinder} that clears all field views
   * defined in {@code WeiquanReviewAdapter.ViewHolder}
   */
  protected static class HolderUnbinder<T extends WeiquanReviewAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbind may run only once; a second call throws because target has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference stops the binder from keeping the holder alive.
      target = null;
    }

    /**
     * This must list every bound field of ViewHolder, or that field keeps its view.
     */
    protected void clearFields(T target) {
      target.v_step = null;
      target.iv_check = null;
      target.tv_step_title = null;
      target.tv_state = null;
    }
  }
}
