/*
 * Wires the views of a SignActivity layout into the activity's fields and the scan label's click
 * to openScan, and returns an unbinder that undoes it. bind looks up each id in the source, casts
 * the view to the field's type and assigns it. Only the scan label also gets a listener, so its
 * view is kept in the unbinder for later removal. The unbinder may be used once: clearFields nulls
 * every field bind set and detaches the scan listener, then the target reference is dropped.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the scan view can be stored in it as soon as its listener
    // is attached.
    ViewUnbinder<T> viewBinding = createUnbinder(target);
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // view is not of the cast type; the quoted text names the field in that failure.
    target.toolbar = (Toolbar) finder.castView(
        finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title,
        "field 'titleView'");
    target.tvActiveName = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvActiveName, "field 'tvActiveName'"), R.id.tvActiveName,
        "field 'tvActiveName'");
    target.tvHoldTime = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvHoldTime, "field 'tvHoldTime'"), R.id.tvHoldTime,
        "field 'tvHoldTime'");
    target.tvStage = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvStage, "field 'tvStage'"), R.id.tvStage, "field 'tvStage'");
    target.tvApplyTime = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvApplyTime, "field 'tvApplyTime'"), R.id.tvApplyTime,
        "field 'tvApplyTime'");
    target.tvName = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvMobile = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'"), R.id.tvMobile, "field 'tvMobile'");
    target.rlScan = (RelativeLayout) finder.castView(
        finder.findRequiredView(source, R.id.rlScan, "field 'rlScan'"), R.id.rlScan, "field 'rlScan'");
    // This view is fetched once and serves both the field and the click method, which is why its
    // text names both.
    View view = finder.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'openScan'");
    target.tvScan = (TextView) finder.castView(view, R.id.tvScan, "field 'tvScan'");
    viewBinding.scanView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls openScan only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openScan();
      }
    });
    target.tvSignSuccess = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvSignSuccess, "field 'tvSignSuccess'"), R.id.tvSignSuccess,
        "field 'tvSignSuccess'");
    target.mTlLoading = (TipsLayout) finder.castView(
        finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading,
        "field 'mTlLoading'");
    return viewBinding;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends SignActivity> implements Unbinder {
    private T target;

    View scanView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped because clearFields needs the reference.
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.tvActiveName = null;
      target.tvHoldTime = null;
      target.tvStage = null;
      target.tvApplyTime = null;
      target.tvName = null;
      target.tvMobile = null;
      target.rlScan = null;
      // Removing the listener stops the scan view from holding the anonymous listener, which
      // reaches the activity through target.
      scanView.setOnClickListener(null);
      target.tvScan = null;
      target.tvSignSuccess = null;
      target.mTlLoading = null;
    }
  }
}
