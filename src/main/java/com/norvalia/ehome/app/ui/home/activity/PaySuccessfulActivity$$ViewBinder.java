/*
 * Connects PaySuccessfulActivity's annotated view fields and click methods to the inflated layout,
 * and later undoes that connection. bind finds each required view in the source, casts it and
 * stores it on the target. It also wires three debounced click listeners to the activity's
 * toMyConsume, toBusinessHome and toJoinUnion methods. It returns a BindingsHolder that keeps the
 * target and the three clickable views, so unbind can later null the fields and detach the
 * listeners. Unbind works once per bind.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class PaySuccessfulActivity$$ViewBinder<T extends PaySuccessfulActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so each clickable view can be recorded on it as it is found.
    // clearFields later needs those references, because only btn_send's view also lives in a
    // target field.
    BindingsHolder<T> holder = createBindings(target);
    target.ivBack = (ImageView) finder.castView(
        finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    View view;
    // This view backs both a field and a click handler, so it is looked up once into the shared
    // local, then cast and wired. The description string only names what needs the view, in the
    // error Butter Knife raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'toMyConsume'");
    target.btnSend = (Button) finder.castView(view, R.id.btn_send, "field 'btnSend'");
    holder.sendView = view;
    // DebouncingOnClickListener ignores a repeat click that lands right after one has been
    // handled, so a quick double tap calls toMyConsume once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toMyConsume();
      }
    });
    target.ivBusinessPic = (ImageView) finder.castView(
        finder.findRequiredView(source, R.id.ivBusinessPic, "field 'ivBusinessPic'"), R.id.ivBusinessPic, "field 'ivBusinessPic'");
    target.tvBusinessTitle = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'"), R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.tvOriginalPrice = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'"), R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
    target.tvPayMoney = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvPayMoney, "field 'tvPayMoney'"), R.id.tvPayMoney, "field 'tvPayMoney'");
    target.tvOrderNum = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvOrderNum, "field 'tvOrderNum'"), R.id.tvOrderNum, "field 'tvOrderNum'");
    target.tvTransactionNum = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvTransactionNum, "field 'tvTransactionNum'"), R.id.tvTransactionNum, "field 'tvTransactionNum'");
    target.tvPayTime = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvPayTime, "field 'tvPayTime'"), R.id.tvPayTime, "field 'tvPayTime'");
    target.tvPayWay = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvPayWay, "field 'tvPayWay'"), R.id.tvPayWay, "field 'tvPayWay'");
    target.tvBusinessDiscount = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'"), R.id.tvBusinessDiscount, "field 'tvBusinessDiscount'");
    target.tvDiscountMoney = (TextView) finder.castView(
        finder.findRequiredView(source, R.id.tvDiscountMoney, "field 'tvDiscountMoney'"), R.id.tvDiscountMoney, "field 'tvDiscountMoney'");
    // btn_done and iv_join_union have no field on the activity, so their views are kept only in
    // the holder for unbinding.
    view = finder.findRequiredView(source, R.id.btn_done, "method 'toBusinessHome'");
    holder.doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toBusinessHome();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_join_union, "method 'toJoinUnion'");
    holder.joinUnionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toJoinUnion();
      }
    });
    return holder;
  }

  protected BindingsHolder<T> createBindings(T target) {
    return new BindingsHolder<>(target);
  }

  protected static class BindingsHolder<T extends PaySuccessfulActivity> implements Unbinder {
    private T target;

    View sendView;
    View doneView;
    View joinUnionView;

    protected BindingsHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind fails here with a clear message instead of reaching clearFields with a
      // null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the fields and detaches the listeners using the views the holder captured in bind. It
     * requires that bind completed, since each stored view is dereferenced without a null check.
     */
    protected void clearFields(T target) {
      target.ivBack = null;
      sendView.setOnClickListener(null);
      target.btnSend = null;
      target.ivBusinessPic = null;
      target.tvBusinessTitle = null;
      target.tvOriginalPrice = null;
      target.tvPayMoney = null;
      target.tvOrderNum = null;
      target.tvTransactionNum = null;
      target.tvPayTime = null;
      target.tvPayWay = null;
      target.tvBusinessDiscount = null;
      target.tvDiscountMoney = null;
      doneView.setOnClickListener(null);
      joinUnionView.setOnClickListener(null);
    }
  }
}
