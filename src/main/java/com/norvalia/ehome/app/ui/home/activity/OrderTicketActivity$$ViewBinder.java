/*
 * Binds OrderTicketActivity's annotated view fields and click methods to the views of a layout,
 * and later undoes that binding. bind finds each required view by id, casts it and stores it in
 * the target's field. For the toolbar's right text and four rows, it also attaches a
 * DebouncingOnClickListener that calls the matching activity method. BindingHolder keeps the
 * target plus each view that got a listener, so unbind can null the fields and detach those
 * listeners.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.R;
import com.norvalia.ehome.app.view.ClearEditText;

/**
 * The type parameter lets subclasses of OrderTicketActivity use the same binder. The fields it
 * writes must stay non-private so these direct assignments compile.
 */
public class OrderTicketActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.home.activity.OrderTicketActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so that each clickable view can be recorded in it as it is
    // bound.
    BindingHolder<T> holder = createBinding(target);
    View view;
    // The description string names the field or method in the error that Finder raises when the id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    // toolbar_right is used twice, as the titleRight field and as the click target for
    // submitOrder, so its description lists both.
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight' and method 'submitOrder'");
    target.titleRight = (TextView) finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
    // Kept in the holder so clearFields can reach the view after target.titleRight has been
    // nulled.
    holder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.etOrderName, "field 'etOrderName'");
    target.etOrderName = (ClearEditText) finder.castView(view, R.id.etOrderName, "field 'etOrderName'");
    view = finder.findRequiredView(source, R.id.etTicketPhone, "field 'etTicketPhone'");
    target.etTicketPhone = (ClearEditText) finder.castView(view, R.id.etTicketPhone, "field 'etTicketPhone'");
    view = finder.findRequiredView(source, R.id.etTicketIdCard, "field 'etTicketIdCard'");
    target.etTicketIdCard = (ClearEditText) finder.castView(view, R.id.etTicketIdCard, "field 'etTicketIdCard'");
    // The tvMarriage id fills the tvEnterpriseName field, matching the @BindView in the activity.
    view = finder.findRequiredView(source, R.id.tvMarriage, "field 'tvEnterpriseName'");
    target.tvEnterpriseName = (TextView) finder.castView(view, R.id.tvMarriage, "field 'tvEnterpriseName'");
    view = finder.findRequiredView(source, R.id.tvRideTime, "field 'tvRideTime'");
    target.tvRideTime = (TextView) finder.castView(view, R.id.tvRideTime, "field 'tvRideTime'");
    view = finder.findRequiredView(source, R.id.tvStartStation, "field 'tvStartStation'");
    target.tvStartStation = (TextView) finder.castView(view, R.id.tvStartStation, "field 'tvStartStation'");
    view = finder.findRequiredView(source, R.id.tvEndStation, "field 'tvEndStation'");
    target.tvEndStation = (TextView) finder.castView(view, R.id.tvEndStation, "field 'tvEndStation'");
    view = finder.findRequiredView(source, R.id.cbRideTimeAdjust, "field 'cbRideTimeAdjust'");
    target.cbRideTimeAdjust = (CheckBox) finder.castView(view, R.id.cbRideTimeAdjust, "field 'cbRideTimeAdjust'");
    // The four row views are looked up only for their clicks, and no activity field holds them.
    // The holder is therefore the only reference used to detach their listeners.
    view = finder.findRequiredView(source, R.id.rlCompanyName, "method 'searchCompany'");
    holder.companyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchCompany();
      }
    });
    view = finder.findRequiredView(source, R.id.rlRideTime, "method 'selectTime'");
    holder.rideTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTime();
      }
    });
    view = finder.findRequiredView(source, R.id.rlStartStation, "method 'selectStartStation'");
    holder.startStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectStartStation();
      }
    });
    view = finder.findRequiredView(source, R.id.rlEndStation, "method 'selectEndStation'");
    holder.endStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectEndStation();
      }
    });
    // The returned holder is the Unbinder, and unbind may be called on it once.
    return holder;
  }

  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the target and the views that have listeners, from bind until unbind.
   */
  protected static class BindingHolder<T extends OrderTicketActivity> implements Unbinder {
    private T target;

    View titleRightView;

    View companyNameView;

    View rideTimeView;

    View startStationView;

    View endStationView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Each anonymous listener captured the target activity, so the listeners are removed along
     * with the fields. Left in place, they would keep the activity reachable from its views.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.etOrderName = null;
      target.etTicketPhone = null;
      target.etTicketIdCard = null;
      target.tvEnterpriseName = null;
      target.tvRideTime = null;
      target.tvStartStation = null;
      target.tvEndStation = null;
      target.cbRideTimeAdjust = null;
      companyNameView.setOnClickListener(null);
      rideTimeView.setOnClickListener(null);
      startStationView.setOnClickListener(null);
      endStationView.setOnClickListener(null);
    }
  }
}
