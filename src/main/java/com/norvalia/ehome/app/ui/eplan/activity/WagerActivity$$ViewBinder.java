/*
 * Fills WagerActivity's view fields from the given source and routes clicks on the three payment
 * checkboxes and the submit button to target.onClick. Each view is looked up with
 * findRequiredView, cast to the field's type with castView, and stored on the target. bind returns
 * a ViewBindings that keeps the target and the four clickable views. Calling unbind on it detaches
 * those four listeners and nulls every field. Because the target reference is cleared after the
 * first unbind, a second call throws.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.NoscrollGridview;
import com.norvalia.ehome.app.view.RoundImageView;

/**
 * The type bound T lets the same binder serve WagerActivity or a subclass, since it only touches
 * fields declared on WagerActivity.
 */
public class WagerActivity$$ViewBinder<T extends WagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created before any lookup so that each clickable view can be recorded
    // on it as soon as it is found. Those references are what clearFields later uses to remove the
    // listeners.
    ViewBindings<T> viewBinding = createBindings(target);
    View view;
    // findRequiredView fails if the id is missing from the source. The quoted description names
    // the field in that failure, and castView uses it again if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = finder.castView(view, R.id.iv_user_head, "field 'mIvUserHead'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.content_ll, "field 'mContentLl'");
    target.mContentLl = finder.castView(view, R.id.content_ll, "field 'mContentLl'");
    view = finder.findRequiredView(source, R.id.planDate_tv, "field 'mPlanDateTv'");
    target.mPlanDateTv = finder.castView(view, R.id.planDate_tv, "field 'mPlanDateTv'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'mMoneyTv'");
    target.mMoneyTv = finder.castView(view, R.id.money_tv, "field 'mMoneyTv'");
    view = finder.findRequiredView(source, R.id.support_iv, "field 'mSupportIv'");
    target.mSupportIv = finder.castView(view, R.id.support_iv, "field 'mSupportIv'");
    view = finder.findRequiredView(source, R.id.support_tv, "field 'mSupportTv'");
    target.mSupportTv = finder.castView(view, R.id.support_tv, "field 'mSupportTv'");
    view = finder.findRequiredView(source, R.id.gv_money_list, "field 'mGvMoneyList'");
    target.mGvMoneyList = finder.castView(view, R.id.gv_money_list, "field 'mGvMoneyList'");
    // This description also names onClick, because this view carries both a field binding and a
    // click binding.
    view = finder.findRequiredView(source, R.id.cbYue, "field 'mCbYue' and method 'onClick'");
    target.mCbYue = finder.castView(view, R.id.cbYue, "field 'mCbYue'");
    // The raw view is kept on the bindings object so unbind can detach its listener even after the
    // typed field on the target has been nulled.
    viewBinding.cbYueView = view;
    // DebouncingOnClickListener forwards to doClick and suppresses rapid repeat clicks. All four
    // clickable views funnel into the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cbWeChat, "field 'mCbWeChat' and method 'onClick'");
    target.mCbWeChat = finder.castView(view, R.id.cbWeChat, "field 'mCbWeChat'");
    viewBinding.cbWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cbAlipay, "field 'mCbAlipay' and method 'onClick'");
    target.mCbAlipay = finder.castView(view, R.id.cbAlipay, "field 'mCbAlipay'");
    viewBinding.cbAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    target.mPayMoneyTv = finder.castView(view, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
    viewBinding.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.useYue_tv, "field 'mUseYueTv'");
    target.mUseYueTv = finder.castView(view, R.id.useYue_tv, "field 'mUseYueTv'");
    view = finder.findRequiredView(source, R.id.success_tv, "field 'mSuccessTv'");
    target.mSuccessTv = finder.castView(view, R.id.success_tv, "field 'mSuccessTv'");
    view = finder.findRequiredView(source, R.id.all_sv, "field 'mAllSv'");
    target.mAllSv = finder.castView(view, R.id.all_sv, "field 'mAllSv'");
    // The caller keeps this Unbinder. Nothing is released until its unbind is called.
    return viewBinding;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own ViewBindings subtype that
   * clears extra fields.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /**
   * It holds the only references needed to undo bind: the target and the four views that received
   * click listeners.
   */
  protected static class ViewBindings<T extends WagerActivity> implements Unbinder {
    /**
     * This is null once unbind has run. That is the state unbind checks to reject a second call.
     */
    private T target;

    View cbYueView;

    View cbWeChatView;

    View cbAlipayView;

    View submitView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    /**
     * The method is final, so the check-then-clear order cannot be overridden. Subclasses
     * customise only clearFields.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Every field bind assigned is set back to null, in the same order it was bound. Each of the
     * four listener-bearing views has setOnClickListener(null) called before its field is cleared.
     * That releases the anonymous listeners, which hold the target.
     */
    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mIvUserHead = null;
      target.mTitleTv = null;
      target.mContentLl = null;
      target.mPlanDateTv = null;
      target.mMoneyTv = null;
      target.mSupportIv = null;
      target.mSupportTv = null;
      target.mGvMoneyList = null;
      cbYueView.setOnClickListener(null);
      target.mCbYue = null;
      cbWeChatView.setOnClickListener(null);
      target.mCbWeChat = null;
      cbAlipayView.setOnClickListener(null);
      target.mCbAlipay = null;
      target.mPayMoneyTv = null;
      submitView.setOnClickListener(null);
      target.mSubmitTv = null;
      target.mUseYueTv = null;
      target.mSuccessTv = null;
      target.mAllSv = null;
    }
  }
}
