/*
 * Resolves the four views MyActActivity uses by id from the source: the toolbar title, the
 * toolbar, the ViewPager and the XTabLayout. It casts each one and stores it on the activity, then
 * returns a holder whose unbind nulls those fields again. The holder refuses a second unbind
 * because it drops its target after the first.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class MyActActivity$$ViewBinder<T extends MyActActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups. It only records the target, for use by a later unbind.
    MyActBindingsHolder<T> viewBinding = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vp_discover, "field 'mVpDiscover'");
    target.mVpDiscover = (ViewPager) finder.castView(view, R.id.vp_discover, "field 'mVpDiscover'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = (XTabLayout) finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    return viewBinding;
  }

  protected MyActBindingsHolder<T> createHolder(T target) {
    return new MyActBindingsHolder<T>(target);
  }

  protected static class MyActBindingsHolder<T extends MyActActivity> implements Unbinder {
    private T target;

    protected MyActBindingsHolder(T target) {
      this.target = target;
    }

    @Override 
    public final void unbind() {
      // A null target means this holder was already unbound once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Clearing the reference is what makes a repeated unbind fail the null check.
      this.target = null;
    }

    /**
     * Must match the fields set in bind, so that none of them keeps its view after unbind.
     */
    protected void clearFields(T t) {
      t.mToolbarTitle = null;
      t.mToolbar = null;
      t.mVpDiscover = null;
      t.mTabLayout = null;
    }
  }
}
