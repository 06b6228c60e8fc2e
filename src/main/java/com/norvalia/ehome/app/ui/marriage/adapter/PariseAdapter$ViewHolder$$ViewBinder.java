/*
 * Binds and unbinds the six view fields of a PariseAdapter.ViewHolder for ButterKnife. bind finds
 * each id in the source, casts the view to the field's declared type and stores it on the target,
 * returning an Unbinder that keeps the target. unbind sets those six fields back to null and
 * forgets the target; calling it twice throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class PariseAdapter$ViewHolder$$ViewBinder<T extends PariseAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so
    // item_marriage_parise must hold all six ids with matching view types.
    view = finder.findRequiredView(source, R.id.ivHeadImg, "field 'ivHeadImg'");
    target.ivHeadImg = (ImageView) finder.castView(view, R.id.ivHeadImg, "field 'ivHeadImg'");
    view = finder.findRequiredView(source, R.id.tvUsername, "field 'tvUsername'");
    target.tvUsername = (TextView) finder.castView(view, R.id.tvUsername, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tvRenZheng, "field 'tvRenZheng'");
    target.tvRenZheng = (TextView) finder.castView(view, R.id.tvRenZheng, "field 'tvRenZheng'");
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'tvPosition'");
    target.tvPosition = (TextView) finder.castView(view, R.id.tvPosition, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.tvWorkplace, "field 'tvWorkplace'");
    target.tvWorkplace = (TextView) finder.castView(view, R.id.tvWorkplace, "field 'tvWorkplace'");
    view = finder.findRequiredView(source, R.id.tvLike, "field 'tvLike'");
    target.tvLike = (TextView) finder.castView(view, R.id.tvLike, "field 'tvLike'");
    return unbinder;
  }

  /**
   * A separate factory step lets a subclass hand back an Unbinder that clears extra fields too.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends PariseAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, which makes unbind usable only once per
      // bind.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.ivHeadImg = null;
      target.tvUsername = null;
      target.tvRenZheng = null;
      target.tvPosition = null;
      target.tvWorkplace = null;
      target.tvLike = null;
    }
  }
}
