/*
 * Connects the views of an AssistItemActivity layout to its fields and wires the single click
 * handler, then returns an object that undoes that wiring. bind looks up each id in the given
 * source through the Finder, casts it to the field's type and stores it on the target. The
 * returned ActivityUnbinder later nulls the same fields and detaches the click listener. It holds
 * the target only until its first unbind, so unbind must follow bind and run at most once.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.MyCoordinatorLayout;
import com.norvalia.ehome.app.view.RefreshLayout;

public class AssistItemActivity$$ViewBinder<T extends AssistItemActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that bind can record on it the view whose
    // listener must later be detached.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails when the id is absent from the source, and the quoted text names
    // the field (and, for select_ll, the method) so that failure points at the right member.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.select_ll, "field 'mSelectLl' and method 'onViewClicked'");
    target.mSelectLl = finder.castView(view, R.id.select_ll, "field 'mSelectLl'");
    // select_ll is the only view given a listener, so it is the only view the unbinder has to
    // keep.
    unbinder.selectView = view;
    // DebouncingOnClickListener forwards accepted clicks to doClick, which calls the activity's
    // no-argument onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    // mLineV is declared as a plain View, so the found view is stored without a cast.
    target.mLineV = finder.findRequiredView(source, R.id.line_v, "field 'mLineV'");
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'mPicIv'");
    target.mPicIv = finder.castView(view, R.id.pic_iv, "field 'mPicIv'");
    view = finder.findRequiredView(source, R.id.cbYue, "field 'mCbYue'");
    target.mCbYue = finder.castView(view, R.id.cbYue, "field 'mCbYue'");
    view = finder.findRequiredView(source, R.id.select_tv, "field 'mSelectTv'");
    target.mSelectTv = finder.castView(view, R.id.select_tv, "field 'mSelectTv'");
    view = finder.findRequiredView(source, R.id.rotate_iv, "field 'mRotateIv'");
    target.mRotateIv = finder.castView(view, R.id.rotate_iv, "field 'mRotateIv'");
    view = finder.findRequiredView(source, R.id.toolbar_imageview, "field 'mToolbarImageview'");
    target.mToolbarImageview = finder.castView(view, R.id.toolbar_imageview, "field 'mToolbarImageview'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight'");
    target.mToolbarRight = finder.castView(view, R.id.toolbar_right, "field 'mToolbarRight'");
    view = finder.findRequiredView(source, R.id.nodata_tv, "field 'mNodataTv'");
    target.mNodataTv = finder.castView(view, R.id.nodata_tv, "field 'mNodataTv'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends AssistItemActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value means the bindings were already
     * released.
     */
    private T target;

    View selectView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of clearing the fields twice.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerview = null;
      target.mSwipeContainer = null;
      target.mToolbarTitle = null;
      target.mToolbar = null;
      // The listener is removed through the saved view rather than through mSelectLl, because
      // mSelectLl is nulled on the next line.
      selectView.setOnClickListener(null);
      target.mSelectLl = null;
      target.mCoordinatorLayout = null;
      target.mLineV = null;
      target.mPicIv = null;
      target.mCbYue = null;
      target.mSelectTv = null;
      target.mRotateIv = null;
      target.mToolbarImageview = null;
      target.mToolbarRight = null;
      target.mNodataTv = null;
    }
  }
}
