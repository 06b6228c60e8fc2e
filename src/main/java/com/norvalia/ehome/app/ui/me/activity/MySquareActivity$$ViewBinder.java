/*
 * Binds the two-tab track screen's views onto fields of a MySquareActivity and connects each tab
 * container's click to a tab-switch method on the activity. bind looks up each required view by id
 * and casts it to its field's type. It keeps both clickable containers in the returned unbinder.
 * unbind nulls every field and removes both click listeners, and it may run only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class MySquareActivity$$ViewBinder<T extends MySquareActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookups so both clickable views can be recorded in it during binding.
    SquareActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.vp_circle, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_circle, "field 'mViewPager'");
    // rl_friend is wired to switchTab1, the second page; rl_square below is wired to switchTab0.
    view = finder.findRequiredView(source, R.id.rl_friend, "field 'rl_friend' and method 'switchTab1'");
    target.rl_friend = finder.castView(view, R.id.rl_friend, "field 'rl_friend'");
    // Stored so clearFields can detach the listener after the field itself has been nulled.
    unbinder.friendTabView = view;
    // Butter Knife's debouncing listener ignores a click posted before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchTab1();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_square, "field 'rl_square' and method 'switchTab0'");
    target.rl_square = finder.castView(view, R.id.rl_square, "field 'rl_square'");
    unbinder.squareTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchTab0();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tv_friend'");
    target.tv_friend = finder.castView(view, R.id.tv_friend, "field 'tv_friend'");
    view = finder.findRequiredView(source, R.id.tv_square, "field 'tv_square'");
    target.tv_square = finder.castView(view, R.id.tv_square, "field 'tv_square'");
    view = finder.findRequiredView(source, R.id.view_bottom_line, "field 'mViewBottomLine'");
    // The indicator line is assigned as a plain View, so no cast is needed.
    target.mViewBottomLine = view;
    return unbinder;
  }

  protected SquareActivityUnbinder<T> createUnbinder(T target) {
    return new SquareActivityUnbinder<T>(target);
  }

  protected static class SquareActivityUnbinder<T extends MySquareActivity> implements Unbinder {
    private T target;

    View friendTabView;

    View squareTabView;

    protected SquareActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mViewPager = null;
      // Relies on bind having filled both tab views; removing the listeners stops the views from
      // calling switchTab0 or switchTab1 on the activity.
      friendTabView.setOnClickListener(null);
      target.rl_friend = null;
      squareTabView.setOnClickListener(null);
      target.rl_square = null;
      target.tv_friend = null;
      target.tv_square = null;
      target.mViewBottomLine = null;
    }
  }
}
