/*
 * Attaches MallDetailActivity's view fields to the views in its layout, wires click handlers, and
 * can undo both. bind looks up each view by id through the Finder, casts it and stores it on the
 * target. For clickable views it also attaches a DebouncingOnClickListener that calls a target
 * method, and it records those views in a Bindings object, which it returns as the Unbinder.
 * Calling unbind on that object clears the target's fields and detaches the listeners; a second
 * call throws.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * The type bound lets the same binder fill a MallDetailActivity or any subclass of it, since every
 * field it writes is declared on MallDetailActivity.
 */
public class MallDetailActivity$$ViewBinder<T extends MallDetailActivity> implements ViewBinder<T> {

  /**
   * Each lookup is a required one, and the description string names the field and method, so
   * Finder can say which binding failed if an id is absent. A lookup failure stops the bind
   * partway, before the Bindings object is returned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The Bindings object is made first so each clickable view can be recorded in it before its
    // listener is set.
    Bindings<T> bindings = createBinding(target);
    // One local is reused for every lookup; only the Bindings fields keep the views that later
    // need their listeners removed.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'");
    // The description mentions both a field and a method because this view gets a field assignment
    // and a click handler.
    view = finder.findRequiredView(source, R.id.toolbar_imageview, "field 'toolbar_imageview' and method 'toShare'");
    target.toolbar_imageview = finder.castView(view, R.id.toolbar_imageview, "field 'toolbar_imageview'");
    // The view is kept here as well as on the target because unbindViews detaches the listener
    // through this reference after nulling the target's field.
    bindings.toolbarImageView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap runs toShare
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toShare();
      }
    });
    view = finder.findRequiredView(source, R.id.imageview, "field 'ivBackground' and method 'showBgImg'");
    target.ivBackground = finder.castView(view, R.id.imageview, "field 'ivBackground'");
    bindings.backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showBgImg();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPhotoCount, "field 'tvPhotoCount'");
    target.tvPhotoCount = finder.castView(view, R.id.tvPhotoCount, "field 'tvPhotoCount'");
    view = finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.tvBusinessTitle = finder.castView(view, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    view = finder.findRequiredView(source, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    target.tvBusinessDiscount = finder.castView(view, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    view = finder.findRequiredView(source, R.id.tvMemberTips, "field 'tvMemberTips'");
    target.tvMemberTips = finder.castView(view, R.id.tvMemberTips, "field 'tvMemberTips'");
    view = finder.findRequiredView(source, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    target.tvBusinessTime = finder.castView(view, R.id.tvBusinessTime, "field 'tvBusinessTime'");
    view = finder.findRequiredView(source, R.id.tvBusinessTrade, "field 'tvBusinessTrade'");
    target.tvBusinessTrade = finder.castView(view, R.id.tvBusinessTrade, "field 'tvBusinessTrade'");
    view = finder.findRequiredView(source, R.id.tvBusinessAddress, "field 'tvBusinessAddress'");
    target.tvBusinessAddress = finder.castView(view, R.id.tvBusinessAddress, "field 'tvBusinessAddress'");
    view = finder.findRequiredView(source, R.id.tvBusinessDistance, "field 'tvBusinessDistance'");
    target.tvBusinessDistance = finder.castView(view, R.id.tvBusinessDistance, "field 'tvBusinessDistance'");
    view = finder.findRequiredView(source, R.id.tvJoinTips, "field 'tvJoinTips'");
    target.tvJoinTips = finder.castView(view, R.id.tvJoinTips, "field 'tvJoinTips'");
    view = finder.findRequiredView(source, R.id.llDiscountInfo, "field 'llDiscountInfo'");
    target.llDiscountInfo = finder.castView(view, R.id.llDiscountInfo, "field 'llDiscountInfo'");
    view = finder.findRequiredView(source, R.id.business_tag, "field 'llBusinessTag'");
    target.llBusinessTag = finder.castView(view, R.id.business_tag, "field 'llBusinessTag'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'clickPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    bindings.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPay();
      }
    });
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.tl_loading, "field 'mTipsLayout'");
    // This view is bound only for its click and has no activity field, so the Bindings field is
    // the only place that holds it for unbinding.
    view = finder.findRequiredView(source, R.id.ivDialPhone, "method 'showDialDialog'");
    bindings.dialPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDialDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.llNavigation, "method 'showMaps'");
    bindings.navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMaps();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_detail_info, "method 'showDesc'");
    bindings.detailInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDesc();
      }
    });
    // The returned object is the only handle that can undo this bind.
    return bindings;
  }

  /**
   * This is a protected factory hook: a subclass binder can return its own Bindings subclass that
   * clears extra fields.
   */
  protected Bindings<T> createBinding(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target and the six views that received listeners, so all of them can be released
   * together.
   */
  protected static class Bindings<T extends MallDetailActivity> implements Unbinder {
    /**
     * Non-null until unbind runs; null marks these bindings as already cleared.
     */
    private T activity;

    View toolbarImageView;

    View backgroundView;

    View payView;

    View dialPhoneView;

    View navigationView;

    View detailInfoView;

    protected Bindings(final T activity) {
      this.activity = activity;
    }

    /**
     * The order is check, clear, then forget the target, so an unbind on already-cleared bindings
     * throws instead of running unbindViews against a null activity.
     */
    @Override public final void unbind() {
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(activity);
      activity = null;
    }

    /**
     * Nulls every field that bind assigned and removes each of the six click listeners. The view
     * references held in this object stay set.
     */
    protected void unbindViews(final T activity) {
      activity.toolbar = null;
      activity.titleView = null;
      activity.mAppBarLayout = null;
      activity.mCollapsingToolbarLayout = null;
      toolbarImageView.setOnClickListener(null);
      activity.toolbar_imageview = null;
      backgroundView.setOnClickListener(null);
      activity.ivBackground = null;
      activity.tvPhotoCount = null;
      activity.tvBusinessTitle = null;
      activity.tvBusinessDiscount = null;
      activity.tvMemberTips = null;
      activity.tvBusinessTime = null;
      activity.tvBusinessTrade = null;
      activity.tvBusinessAddress = null;
      activity.tvBusinessDistance = null;
      activity.tvJoinTips = null;
      activity.llDiscountInfo = null;
      activity.llBusinessTag = null;
      payView.setOnClickListener(null);
      activity.btnPay = null;
      activity.mTipsLayout = null;
      dialPhoneView.setOnClickListener(null);
      navigationView.setOnClickListener(null);
      detailInfoView.setOnClickListener(null);
    }
  }
}
