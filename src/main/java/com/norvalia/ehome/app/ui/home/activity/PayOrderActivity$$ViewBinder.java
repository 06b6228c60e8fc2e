/*
 * Connects a PayOrderActivity to the views of its inflated layout, and undoes that link later.
 * bind looks up each required view by id and casts it into the matching activity field. For the
 * send, offer, pay and back views it also attaches a debounced click listener that calls the
 * activity's handler. The returned Binding keeps those four clicked views so that unbind can
 * detach their listeners and null the fields it set.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The Binding is created before any lookup so that each clicked view can be recorded on it as
    // soon as it is found; createBinding is protected, so a subclass can supply its own Binding.
    Binding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView reports a type mismatch the same way. A layout change that drops or retypes a
    // view therefore breaks binding at once.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'toOfferPage'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    binding.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOfferPage();
      }
    });
    view = finder.findRequiredView(source, R.id.cbOffer, "field 'cbOffer' and method 'checkOffer'");
    target.cbOffer = finder.castView(view, R.id.cbOffer, "field 'cbOffer'");
    binding.offerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkOffer();
      }
    });
    target.llOffer = finder.castView(finder.findRequiredView(source, R.id.llOffer, "field 'llOffer'"), R.id.llOffer, "field 'llOffer'");
    target.tvRealPay = finder.castView(finder.findRequiredView(source, R.id.tvRealPay, "field 'tvRealPay'"), R.id.tvRealPay, "field 'tvRealPay'");
    target.tvDiscount = finder.castView(finder.findRequiredView(source, R.id.tvDiscount, "field 'tvDiscount'"), R.id.tvDiscount, "field 'tvDiscount'");
    target.tvBusinessTitle = finder.castView(finder.findRequiredView(source, R.id.tvBusinessTitle, "field 'tvBusinessTitle'"), R.id.tvBusinessTitle, "field 'tvBusinessTitle'");
    target.etConsume = finder.castView(finder.findRequiredView(source, R.id.etConsume, "field 'etConsume'"), R.id.etConsume, "field 'etConsume'");
    target.etOfferConsume = finder.castView(finder.findRequiredView(source, R.id.etOfferConsume, "field 'etOfferConsume'"), R.id.etOfferConsume, "field 'etOfferConsume'");
    target.tvOfferPay = finder.castView(finder.findRequiredView(source, R.id.tvOfferPay, "field 'tvOfferPay'"), R.id.tvOfferPay, "field 'tvOfferPay'");
    view = finder.findRequiredView(source, R.id.btn_ok_pay, "field 'btnPay' and method 'pay'");
    target.btnPay = finder.castView(view, R.id.btn_ok_pay, "field 'btnPay'");
    binding.payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    // The back view has no activity field and is looked up only for its click listener; backView
    // is the only reference that lets unbind detach that listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    binding.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  /**
   * Unbinder handed back from bind. It owns the view references needed to remove the listeners,
   * while the activity owns the bound fields.
   */
  protected static class Binding<T extends PayOrderActivity> implements Unbinder {
    private T target;

    android.view.View sendView;

    android.view.View offerView;

    android.view.View payView;

    android.view.View backView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call is rejected rather than ignored, because target is nulled after the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Mirrors bind field for field: each field bind set is nulled and each listener bind attached
     * is removed, so any binding added to bind needs a matching line here.
     */
    protected void clearFields(T target) {
      target.tvTitle = null;
      sendView.setOnClickListener(null);
      target.btnSend = null;
      offerView.setOnClickListener(null);
      target.cbOffer = null;
      target.llOffer = null;
      target.tvRealPay = null;
      target.tvDiscount = null;
      target.tvBusinessTitle = null;
      target.etConsume = null;
      target.etOfferConsume = null;
      target.tvOfferPay = null;
      payView.setOnClickListener(null);
      target.btnPay = null;
      backView.setOnClickListener(null);
    }
  }
}
