/*
 * Binds the four views of a NewsCommentEmoAdapter.ViewHolder (avatar, name, time and content) by
 * id for ButterKnife and returns an unbinder that clears them again. Each lookup throws when its
 * id is absent from the source view, naming the field in the message.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class NewsCommentEmoAdapter$ViewHolder$$ViewBinder<T extends NewsCommentEmoAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.ivCommentHead = finder.castView(finder.findRequiredView(source, R.id.ivCommentHead, "field 'ivCommentHead'"), R.id.ivCommentHead, "field 'ivCommentHead'");
    target.tvCommentName = finder.castView(finder.findRequiredView(source, R.id.tvCommentName, "field 'tvCommentName'"), R.id.tvCommentName, "field 'tvCommentName'");
    target.tvCommentTime = finder.castView(finder.findRequiredView(source, R.id.tvCommentTime, "field 'tvCommentTime'"), R.id.tvCommentTime, "field 'tvCommentTime'");
    target.tvCommentContent = finder.castView(finder.findRequiredView(source, R.id.tvCommentContent, "field 'tvCommentContent'"), R.id.tvCommentContent, "field 'tvCommentContent'");
    return unbinder;
  }

  /**
   * The unbinder holds the target so that unbind can clear exactly the fields that bind set.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends NewsCommentEmoAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed once: the first call nulls target, so a second call throws instead of
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.ivCommentHead = null;
      target.tvCommentName = null;
      target.tvCommentTime = null;
      target.tvCommentContent = null;
    }
  }
}
