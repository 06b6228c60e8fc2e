/*
 * Looks up EplanActivity's toolbar, banner pager, dot container, plan pager and four clickable
 * text views with ButterKnife, and stores each one in its field. It sends clicks on the three tab
 * views and the toolbar-right view to target.onClick(View). Each clickable view is also saved on
 * the unbinder, so unbindTarget can remove its listener before clearing the field. unbind can run
 * once; a second call throws.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class EplanActivity$$ViewBinder<T extends EplanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    EplanActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The banner pager and the linear container that holds its indicator dots.
    view = finder.findRequiredView(source, R.id.vp_broadcast, "field 'mVpBroadcast'");
    target.mVpBroadcast = (ViewPager) finder.castView(view, R.id.vp_broadcast, "field 'mVpBroadcast'");
    view = finder.findRequiredView(source, R.id.ll_broad_container, "field 'mLlBroadContainer'");
    target.mLlBroadContainer = (LinearLayout) finder.castView(view, R.id.ll_broad_container, "field 'mLlBroadContainer'");
    view = finder.findRequiredView(source, R.id.vp_discover, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.vp_discover, "field 'mViewPager'");
    // All four click sources go to the same onClick(View), which tells them apart by view id, so
    // each listener passes its own view.
    view = finder.findRequiredView(source, R.id.tv_new, "field 'mTvNew' and method 'onClick'");
    target.mTvNew = (TextView) finder.castView(view, R.id.tv_new, "field 'mTvNew'");
    unbinder.newTabView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap
    // from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'onClick'");
    target.mTvHot = (TextView) finder.castView(view, R.id.tv_hot, "field 'mTvHot'");
    unbinder.hotTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_book, "field 'mTvBook' and method 'onClick'");
    target.mTvBook = (TextView) finder.castView(view, R.id.tv_book, "field 'mTvBook'");
    unbinder.bookTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onClick'");
    target.mToolbarRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    unbinder.toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder subclass.
   */
  protected EplanActivityUnbinder<T> createUnbinder(T target) {
    return new EplanActivityUnbinder<>(target);
  }

  protected static class EplanActivityUnbinder<T extends EplanActivity> implements Unbinder {
    private T target;

    /**
     * These views are kept only so unbindTarget can clear their click listeners.
     */
    View newTabView;
    View hotTabView;
    View bookTabView;
    View toolbarRightView;

    protected EplanActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindTarget(target);
      target = null;
    }

    /**
     * Clears the plain fields first, then for each clickable view removes its listener before
     * nulling the field. This relies on bind having filled all four views.
     */
    protected void unbindTarget(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mVpBroadcast = null;
      target.mLlBroadContainer = null;
      target.mViewPager = null;

      newTabView.setOnClickListener(null);
      target.mTvNew = null;
      hotTabView.setOnClickListener(null);
      target.mTvHot = null;
      bookTabView.setOnClickListener(null);
      target.mTvBook = null;
      toolbarRightView.setOnClickListener(null);
      target.mToolbarRight = null;
    }
  }
}
