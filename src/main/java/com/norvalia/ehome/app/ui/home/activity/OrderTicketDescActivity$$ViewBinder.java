/*
 * Binds the activity's toolbar, title and two text views through a Butterknife Finder, and gives
 * the order text view a debounced click that calls orderTicket. bind fills the fields in order and
 * returns an InnerUnbinder that keeps the clicked view, so unbind can later detach its listener
 * and null every bound field.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class OrderTicketDescActivity$$ViewBinder<T extends OrderTicketDescActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tvOrderIntroduce, "field 'tvOrderIntroduce'");
    target.tvOrderIntroduce = (TextView) finder.castView(view, R.id.tvOrderIntroduce, "field 'tvOrderIntroduce'");
    // This single view is both a bound field and the click target, so its label names both; the
    // string is only a description passed to the Finder.
    view = finder.findRequiredView(source, R.id.tvOrderTicket, "field 'tvOrderTicket' and method 'orderTicket'");
    target.tvOrderTicket = (TextView) finder.castView(view, R.id.tvOrderTicket, "field 'tvOrderTicket'");
    // Kept so clearFields can remove exactly this listener later, since it is the only view given
    // one here.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.orderTicket();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderTicketDescActivity> implements Unbinder {
    View view;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.tvOrderIntroduce = null;
      // The listener is removed before the field is nulled so the captured target can no longer be
      // called back.
      view.setOnClickListener(null);
      target.tvOrderTicket = null;
    }
  }
}
