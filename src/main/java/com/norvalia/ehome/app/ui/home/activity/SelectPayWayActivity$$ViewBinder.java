/*
 * Binds SelectPayWayActivity's seven view fields and its three click handlers (the Alipay and
 * WeChat check boxes and the pay button) to views found by id, and returns an unbinder that
 * reverses this. The three clickable views are recorded on the unbinder during bind. clearFields
 * nulls every field and detaches those listeners through the recorded views.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class SelectPayWayActivity$$ViewBinder<T extends SelectPayWayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectPayWayUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.tvBusinessTitle = finder.castView(view, R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    view = finder.findRequiredView(source, R.id.tvPayAmount, "field 'tvPayAmount'");
    target.tvPayAmount = finder.castView(view, R.id.tvPayAmount, "field 'tvPayAmount'");
    // This view is both stored in cbAlipay and wired to checkAlipay, so the description names the
    // field and the method for the Finder's error text.
    view = finder.findRequiredView(source, R.id.cbAlipay, "field 'cbAlipay' and method 'checkAlipay'");
    target.cbAlipay = finder.castView(view, R.id.cbAlipay, "field 'cbAlipay'");
    unbinder.alipayView = view;
    // The check box still toggles itself on a tap; checkAlipay then forces the final checked state
    // of both boxes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.checkAlipay();
      }
    });
    view = finder.findRequiredView(source, R.id.cbWeChat, "field 'cbWeChat' and method 'checkWechat'");
    target.cbWeChat = finder.castView(view, R.id.cbWeChat, "field 'cbWeChat'");
    unbinder.wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.checkWechat();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'pay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    unbinder.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.pay();
      }
    });
    return unbinder;
  }

  protected SelectPayWayUnbinder<T> createUnbinder(T target) {
    return new SelectPayWayUnbinder<>(target);
  }

  protected static class SelectPayWayUnbinder<T extends SelectPayWayActivity> implements Unbinder {
    private T target;

    View alipayView;

    View wechatView;

    View payView;

    protected SelectPayWayUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call fails here, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.tvBusinessTitle = null;
      target.tvPayAmount = null;

      // Each listener is removed through the view saved in bind, because the matching field on
      // target is nulled right after.
      alipayView.setOnClickListener(null);
      target.cbAlipay = null;

      wechatView.setOnClickListener(null);
      target.cbWeChat = null;

      payView.setOnClickListener(null);
      target.btnPay = null;
    }
  }
}
