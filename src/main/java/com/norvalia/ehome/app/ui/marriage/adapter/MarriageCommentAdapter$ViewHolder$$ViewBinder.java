/*
 * Binds and unbinds the five view fields of a MarriageCommentAdapter.ViewHolder for ButterKnife.
 * bind looks up each id in the source, casts the view to the field's type, assigns it to the
 * target and returns an Unbinder holding that target. unbind nulls the same five fields and drops
 * the target, so the holder no longer keeps those views reachable; a second unbind throws.
 */
package com.norvalia.ehome.app.ui.marriage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class MarriageCommentAdapter$ViewHolder$$ViewBinder<T extends MarriageCommentAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so
    // layout_marriage_comment_item must contain all five ids with matching view types.
    view = finder.findRequiredView(source, R.id.ivCommentHead, "field 'ivCommentHead'");
    target.ivCommentHead = (ImageView) finder.castView(view, R.id.ivCommentHead, "field 'ivCommentHead'");
    view = finder.findRequiredView(source, R.id.tvCommentName, "field 'tvCommentName'");
    target.tvCommentName = (TextView) finder.castView(view, R.id.tvCommentName, "field 'tvCommentName'");
    view = finder.findRequiredView(source, R.id.tvCommentTime, "field 'tvCommentTime'");
    target.tvCommentTime = (TextView) finder.castView(view, R.id.tvCommentTime, "field 'tvCommentTime'");
    view = finder.findRequiredView(source, R.id.tvCommentContent, "field 'tvCommentContent'");
    target.tvCommentContent = (TextView) finder.castView(view, R.id.tvCommentContent, "field 'tvCommentContent'");
    view = finder.findRequiredView(source, R.id.llReplyList, "field 'llReplyList'");
    target.llReplyList = (LinearLayout) finder.castView(view, R.id.llReplyList, "field 'llReplyList'");
    return unbinder;
  }

  /**
   * Kept as a separate step so a subclass can return an Unbinder that also clears fields of its
   * own.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends MarriageCommentAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field also serves as the bound flag: null means unbind has already run.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.ivCommentHead = null;
      target.tvCommentName = null;
      target.tvCommentTime = null;
      target.tvCommentContent = null;
      target.llReplyList = null;
    }
  }
}
