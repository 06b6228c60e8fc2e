/*
 * Binds the views of the plan-confirmation layout onto an EplanSureActivity's fields and wires
 * four clickable views to its onClick, returning an unbinder that undoes this. bind looks up each
 * id with findRequiredView and casts it to the field's type. For each clickable view it also
 * records the view in the unbinder and attaches a DebouncingOnClickListener. unbind may run only
 * once: it nulls every field that bind set and detaches the four listeners through the recorded
 * views.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generic over T so subclasses of the activity reuse these bindings; T's bound fields must not be
 * private, since they are assigned directly below.
 */
public class EplanSureActivity$$ViewBinder<T extends EplanSureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as it is bound;
    // clearFields later needs those references to remove the listeners.
    ActivityUnbinder<T> unbinder = createActivityUnbinder(target);

    target.mToolbarTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTitleTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mContentLl = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.content_ll, "field 'mContentLl'"), R.id.content_ll, "field 'mContentLl'");
    target.mPlanDateTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.planDate_tv, "field 'mPlanDateTv'"), R.id.planDate_tv, "field 'mPlanDateTv'");
    target.mMoneyTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv'"), R.id.money_tv, "field 'mMoneyTv'");
    // Reused for the four clickable bindings: the raw View is kept, not the cast field, because
    // both the listener and the unbinder work on the View.
    View view;
    view = finder.findRequiredView(source, R.id.cbYue, "field 'mCbYue' and method 'onClick'");
    target.mCbYue = (CheckBox) finder.castView(view, R.id.cbYue, "field 'mCbYue'");
    unbinder.cbYueView = view;
    // DebouncingOnClickListener calls doClick, which passes the clicked view to the activity's
    // single onClick; the activity tells the four sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mIvWechatPay = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivWechatPay, "field 'mIvWechatPay'"), R.id.ivWechatPay, "field 'mIvWechatPay'");
    view = finder.findRequiredView(source, R.id.cbWeChat, "field 'mCbWeChat' and method 'onClick'");
    target.mCbWeChat = (CheckBox) finder.castView(view, R.id.cbWeChat, "field 'mCbWeChat'");
    unbinder.cbWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.cbAlipay, "field 'mCbAlipay' and method 'onClick'");
    target.mCbAlipay = (CheckBox) finder.castView(view, R.id.cbAlipay, "field 'mCbAlipay'");
    unbinder.cbAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = (TextView) finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mUseYueTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.useYue_tv, "field 'mUseYueTv'"), R.id.useYue_tv, "field 'mUseYueTv'");
    target.mPayMoneyTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.payMoney_tv, "field 'mPayMoneyTv'"), R.id.payMoney_tv, "field 'mPayMoneyTv'");
    target.mBackgroundIv = (ImageView) finder.castView(finder.findRequiredView(source, R.id.background_iv, "field 'mBackgroundIv'"), R.id.background_iv, "field 'mBackgroundIv'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass binder can supply its own unbinder type.
   */
  protected ActivityUnbinder<T> createActivityUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the activity until unbind runs, plus the four views that carry click listeners.
   */
  protected static class ActivityUnbinder<T extends EplanSureActivity> implements Unbinder {
    private T activity;
    View cbYueView;
    View cbWeChatView;
    View cbAlipayView;
    View submitView;

    protected ActivityUnbinder(T target) {
      this.activity = target;
    }

    /**
     * Final, so subclasses change only clearFields; setting activity to null after the first call
     * makes a second call throw instead of clearing again.
     */
    @Override
    public final void unbind() {
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(activity);
      activity = null;
    }

    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mTitleTv = null;
      target.mContentLl = null;
      target.mPlanDateTv = null;
      target.mMoneyTv = null;
      // Listeners are removed through the stored views rather than the activity fields, because
      // the matching fields are nulled in this same method.
      cbYueView.setOnClickListener(null);
      target.mCbYue = null;
      target.mIvWechatPay = null;
      cbWeChatView.setOnClickListener(null);
      target.mCbWeChat = null;
      cbAlipayView.setOnClickListener(null);
      target.mCbAlipay = null;
      submitView.setOnClickListener(null);
      target.mSubmitTv = null;
      target.mUseYueTv = null;
      target.mPayMoneyTv = null;
      target.mBackgroundIv = null;
    }
  }
}
