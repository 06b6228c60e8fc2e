/*
 * Wires the views of an ActiveListActivity into its fields and returns a holder that undoes that
 * wiring. bind looks up each required view by id, casts it to the field's type and assigns it, and
 * makes the right toolbar button call publish. unbind nulls every field and detaches that click
 * listener, and it may be called only once.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class ActiveListActivity$$ViewBinder<T extends ActiveListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> holder = createHolder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised if the view is absent.
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'publish'");
    target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    holder.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
          public void doClick(View view) {
            target.publish();
          }
          });
    target.mTipLoading = finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'"), R.id.tl_loading, "field 'mTipLoading'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.ivScrollToTop = finder.castView(finder.findRequiredView(source, R.id.ivScrollToTop, "field 'ivScrollToTop'"), R.id.ivScrollToTop, "field 'ivScrollToTop'");
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends ActiveListActivity> implements Unbinder {
    private T target;

    /**
     * Kept in the holder because clearFields nulls the activity's field but still needs this view
     * to remove its listener.
     */
    View rightView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      // The listener captures the target, so it is detached to stop publish being called after
      // unbind.
      rightView.setOnClickListener(null);
      target.mToolbarRight = null;
      target.mTipLoading = null;
      target.mRefreshLayout = null;
      target.mListView = null;
      target.ivScrollToTop = null;
    }
  }
}
