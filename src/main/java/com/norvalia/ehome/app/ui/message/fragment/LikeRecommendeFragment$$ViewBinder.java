/*
 * Butter Knife binding for LikeRecommendeFragment. bind looks up five required views in the source
 * by resource id, casts each one to its field's type and stores it on the fragment, then returns
 * an unbinder that keeps a reference to that fragment. Calling unbind on it sets the same five
 * fields to null and drops the reference, so each bind can be undone once.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

public class LikeRecommendeFragment$$ViewBinder<T extends com.norvalia.ehome.app.ui.message.fragment.LikeRecommendeFragment> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
     // The unbinder is created first but is only returned after all five lookups succeed; Butter
     // Knife's findRequiredView throws if an id is not found.
     LikeRecommendeUnbinder<T> unbinder = createUnbinder(target);
     target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
     target.mChangeTv = finder.castView(finder.findRequiredView(source, R.id.change_tv, "field 'mChangeTv'"), R.id.change_tv, "field 'mChangeTv'");
     target.mLikeAllTv = finder.castView(finder.findRequiredView(source, R.id.likeAll_tv, "field 'mLikeAllTv'"), R.id.likeAll_tv, "field 'mLikeAllTv'");
     target.mTlLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
     target.mOperateLl = finder.castView(finder.findRequiredView(source, R.id.operate_ll, "field 'mOperateLl'"), R.id.operate_ll, "field 'mOperateLl'");
     return unbinder;
   }

  protected LikeRecommendeUnbinder<T> createUnbinder(T target) {
    return new LikeRecommendeUnbinder<> (target);
  }

  protected static class LikeRecommendeUnbinder<T extends com.norvalia.ehome.app.ui.message.fragment.LikeRecommendeFragment> implements Unbinder {
    private T target;

    protected LikeRecommendeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call finds target already null, because the first call cleared it, and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind sets, so a field added to one method must also be added
     * to the other.
     */
    protected void unbindViews(T target) {
      target.mListView = null;
      target.mChangeTv = null;
      target.mLikeAllTv = null;
      target.mTlLoading = null;
      target.mOperateLl = null;
    }
  }
}
