/*
 * Binds TopicDetailActivity's toolbar, title, right-hand image, tips layout, refresh layout and
 * list view by id through the Finder, and findRequiredView fails for any of them that is absent.
 * It also attaches a debounced click on the right-hand image that calls joinInTopic. bind returns
 * a ViewUnbinder that holds the target and the clickable view. Its unbind nulls those fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.square.activity;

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

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder viewFinder, T target, Object context) {
    // The unbinder is created before any lookup so that the clickable view can be stored on it
    // during binding.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = viewFinder.castView(viewFinder.findRequiredView(context, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = viewFinder.castView(viewFinder.findRequiredView(context, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    view = viewFinder.findRequiredView(context, R.id.toolbar_imageview, "field 'toolBarRight' and method 'joinInTopic'");
    target.toolBarRight = viewFinder.castView(view, R.id.toolbar_imageview, "field 'toolBarRight'");
    // The view is kept here because clearFields nulls toolBarRight but still needs a reference to
    // detach the click listener.
    unbinder.targetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.joinInTopic();
      }
    });
    target.mTlLoading = viewFinder.castView(viewFinder.findRequiredView(context, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
    target.mRefreshLayout = viewFinder.castView(viewFinder.findRequiredView(context, R.id.swipe_container, "field 'mRefreshLayout'"), R.id.swipe_container, "field 'mRefreshLayout'");
    target.mListView = viewFinder.castView(viewFinder.findRequiredView(context, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can supply its own unbinder type.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends TopicDetailActivity> implements Unbinder {
    private T target;

    View targetView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag, and it is set to null only after clearFields has
      // run.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      // The listener is removed through targetView rather than target.toolBarRight, so this works
      // regardless of the order of the surrounding nulling.
      targetView.setOnClickListener(null);
      target.toolBarRight = null;
      target.mTlLoading = null;
      target.mRefreshLayout = null;
      target.mListView = null;
    }
  }
}
