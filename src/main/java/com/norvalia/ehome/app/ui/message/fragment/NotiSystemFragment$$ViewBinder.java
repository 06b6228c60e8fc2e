/*
 * Butter Knife binding for NotiSystemFragment. bind finds three required views by id in the
 * source, casts them and stores them on the fragment, then returns an unbinder that holds the
 * fragment. Its unbind sets those three fields to null and drops the reference, and it throws if
 * called again.
 */
package com.norvalia.ehome.app.ui.message.fragment;

import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class NotiSystemFragment$$ViewBinder<T extends com.norvalia.ehome.app.ui.message.fragment.NotiSystemFragment> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, final T target, Object source) {
     // If a lookup throws for a missing view, no unbinder is returned.
     NotiSystemUnbinder<T> unbinder = createUnbinder(target);
     target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
     target.mSwipeContainer = finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'"), R.id.swipe_container, "field 'mSwipeContainer'");
     target.mTlLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
     return unbinder;
   }

  protected NotiSystemUnbinder<T> createUnbinder(T target) {
    return new NotiSystemUnbinder<> (target);
  }

  protected static class NotiSystemUnbinder<T extends com.norvalia.ehome.app.ui.message.fragment.NotiSystemFragment> implements Unbinder {
    private T target;

    protected NotiSystemUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Clears the same three fields that bind sets, so the two lists must be changed together.
     */
    protected void unbindViews(T target) {
      target.mListView = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
    }
  }
}
