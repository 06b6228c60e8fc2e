/*
 * Looks up CalendarSelectActivity's toolbar, title, submit and amount views with ButterKnife's
 * Finder, casts each one, and stores it in the activity's fields. It routes clicks on the submit
 * view to target.onClick(). bind returns an unbinder that reverses this work, and createUnbinder
 * lets a subclass supply its own unbinder. A missing view makes findRequiredView fail, with the
 * quoted field description naming what was expected.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class CalendarSelectActivity$$ViewBinder<T extends CalendarSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    CalendarSelectActivityUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // The submit view is both a field and a click source, so it is also kept on the unbinder;
    // unbindTarget needs it to detach the listener.
    view = finder.findRequiredView(source, R.id.submit_tv, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = (TextView) finder.castView(view, R.id.submit_tv, "field 'mSubmitTv'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    target.mPayMoneyTv = (TextView) finder.castView(view, R.id.payMoney_tv, "field 'mPayMoneyTv'");
    return unbinder;
  }

  protected CalendarSelectActivityUnbinder<T> createUnbinder(T target) {
    return new CalendarSelectActivityUnbinder<>(target);
  }

  protected static class CalendarSelectActivityUnbinder<T extends CalendarSelectActivity> implements Unbinder {
    private T target;

    View submitView;

    protected CalendarSelectActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so any later call throws instead of clearing
      // fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindTarget(target);
      target = null;
    }

    /**
     * Relies on bind having set submitView on this same unbinder; otherwise removing the listener
     * would hit a null view.
     */
    protected void unbindTarget(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;

      submitView.setOnClickListener(null);
      target.mSubmitTv = null;
      target.mPayMoneyTv = null;
    }
  }
}
