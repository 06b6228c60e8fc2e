/*
 * Binds the gold-details screen's views onto fields of a MyGoldActivity and wires the toolbar's
 * right-hand view to the activity's onClick. bind looks up each required view by id, casts it to
 * the field's type and assigns it. It records the clicked view in the returned unbinder so its
 * listener can be detached later. unbind nulls every bound field and may be called only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class MyGoldActivity$$ViewBinder<T extends MyGoldActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so the clickable view can be stored in it while binding
    // proceeds.
    GoldActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what Butter Knife puts in the error it raises when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
    target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    // The raw view is kept because the field on the activity is nulled on unbind, while the
    // listener must still be removed from the view itself.
    unbinder.toolbarRightView = view;
    // Clicks go through Butter Knife's debouncing listener, which drops a second click posted
    // before the first has been handled, then call the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.list_view, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
    target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");
    return unbinder;
  }

  /**
   * Overridable factory; bind depends on getting an unbinder whose toolbarRightView it can fill
   * in.
   */
  protected GoldActivityUnbinder<T> createUnbinder(T target) {
    return new GoldActivityUnbinder<T>(target);
  }

  protected static class GoldActivityUnbinder<T extends MyGoldActivity> implements Unbinder {
    private T target;

    View toolbarRightView;

    protected GoldActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      // Assumes bind has run to completion, since toolbarRightView is only set there; the listener
      // is removed so the view no longer calls back into the activity.
      toolbarRightView.setOnClickListener(null);
      target.mToolbarRight = null;
      target.mToolbar = null;
      target.mListview = null;
      target.mSwipeContainer = null;
      target.mTlLoading = null;
    }
  }
}
