/*
 * Binds eleven view fields of ActSignActivity from its layout. It attaches no click handlers, so
 * the unbinder has nothing to detach and only nulls the fields. bind creates the unbinder first,
 * then finds and casts each required view into its target field. The unbinder can be used once; a
 * second unbind call throws.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class ActSignActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.me.active.activity.ActSignActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so it holds the target whose fields unbind will clear.
    ActSignActivity$$ViewBinder.SignViewUnbinder<T> viewBinder = createUnbinder(target);
    View view;
    // findRequiredView fails when an id is absent from source; the string names the field for that
    // error. Every lookup here is required, so a layout missing any of these ids fails the whole
    // bind.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.status_tv, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'mNumberTv'");
    target.mNumberTv = finder.castView(view, R.id.number_tv, "field 'mNumberTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.local_tv, "field 'mLocalTv'");
    target.mLocalTv = finder.castView(view, R.id.local_tv, "field 'mLocalTv'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'");
    target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    view = finder.findRequiredView(source, R.id.main_ll, "field 'mMainLl'");
    target.mMainLl = finder.castView(view, R.id.main_ll, "field 'mMainLl'");
    view = finder.findRequiredView(source, R.id.two_iv, "field 'mTwoIv'");
    target.mTwoIv = finder.castView(view, R.id.two_iv, "field 'mTwoIv'");
    view = finder.findRequiredView(source, R.id.signTime_tv, "field 'mSignTimeTv'");
    target.mSignTimeTv = finder.castView(view, R.id.signTime_tv, "field 'mSignTimeTv'");
    // The unbinder is returned to the caller, which must keep it in order to clear these fields
    // later.
    return (Unbinder) viewBinder;
  }

  protected ActSignActivity$$ViewBinder.SignViewUnbinder<T> createUnbinder(T target) {
    return new ActSignActivity$$ViewBinder.SignViewUnbinder<>(target);
  }

  /**
   * Keeps only the target, because none of these views has a listener to remove.
   */
  protected static class SignViewUnbinder<T extends ActSignActivity> implements Unbinder {
    private T target;

    protected SignViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls every field bind set, in the same order, so the activity no longer holds views from
     * its layout.
     */
    protected void clearViews(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mStatusTv = null;
      target.mNumberTv = null;
      target.mTitleTv = null;
      target.mTimeTv = null;
      target.mLocalTv = null;
      target.mToolbarRight = null;
      target.mMainLl = null;
      target.mTwoIv = null;
      target.mSignTimeTv = null;
    }
  }
}
