/*
 * Connects the four package-visible view fields of MyEplanActivity to views found by id, and
 * returns an unbinder that later sets them back to null. bind looks up each required view, casts
 * it and assigns it. The unbinder clears the fields once and refuses any later call.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class MyEplanActivity$$ViewBinder<T extends MyEplanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is fetched as required and then cast to the field's type. The quoted field name is
    // passed along for the finder's messages.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    view = finder.findRequiredView(source, R.id.totop_iv, "field 'mTotopIv'");
    target.mTotopIv = finder.castView(view, R.id.totop_iv, "field 'mTotopIv'");
    return unbinder;
}

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyEplanActivity> implements Unbinder {
    private T target;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // The target reference also serves as the bound flag: unbind clears the fields and then
      // drops it, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }
    protected void unbind(T target) {
      target.mListView = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
      target.mTotopIv = null;
    }
  }
}
