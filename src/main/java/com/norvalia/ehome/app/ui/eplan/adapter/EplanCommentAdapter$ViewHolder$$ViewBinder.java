/*
 * Binds the five view fields of EplanCommentAdapter.ViewHolder from a row view and returns an
 * Unbinder that clears them again. bind looks up each id through the Finder, casts the view to the
 * field's declared type and assigns it. The Unbinder holds the target until unbind nulls every
 * field.
 */
package com.norvalia.ehome.app.ui.eplan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * EplanCommentAdapter.ViewHolder 的视图绑定
 */

public class EplanCommentAdapter$ViewHolder$$ViewBinder<T extends EplanCommentAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView and castView get a description of the field, which the Finder puts in its
    // error when an id is absent or the view has another type.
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
   * An overridable factory: a subclass binder can supply an Unbinder whose clearFields also nulls
   * its own extra fields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends EplanCommentAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same Unbinder throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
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
