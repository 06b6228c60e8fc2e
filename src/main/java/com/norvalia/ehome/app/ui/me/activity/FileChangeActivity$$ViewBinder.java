/*
 * Binds FileChangeActivity's view fields and click handlers for Butter Knife. bind looks up each
 * required view in the source and casts it into the matching field of the target. For the submit,
 * birth and incoming-company views, it installs a DebouncingOnClickListener that calls the
 * target's method. The returned UnbinderImpl keeps those three clickable views, so unbind can
 * detach their listeners and null every bound field; unbind may be called only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class FileChangeActivity$$ViewBinder<T extends FileChangeActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target,
      Object source) {
    // The unbinder is created first so each clickable view can be stored on it as binding
    // proceeds.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing, quoting the description string, which names
    // the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'titleRight' and method 'submitOrder'");
    target.titleRight = finder.castView(view, R.id.toolbar_right, "field 'titleRight'");
    // titleRight and submitView refer to the same view; the unbinder keeps its own reference so
    // the listener can be removed later.
    unbinder.submitView = view;
    // The debouncing listener drops further clicks while one is being handled, so a quick double
    // tap does not call submitOrder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.submitOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_man, "field 'cb_man'");
    target.cb_man = finder.castView(view, R.id.cb_man, "field 'cb_man'");
    view = finder.findRequiredView(source, R.id.cb_women, "field 'cb_women'");
    target.cb_women = finder.castView(view, R.id.cb_women, "field 'cb_women'");
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth' and method 'selectBirth'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    unbinder.birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.selectBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.etTicketIdCard, "field 'etTicketIdCard'");
    target.etTicketIdCard = finder.castView(view, R.id.etTicketIdCard, "field 'etTicketIdCard'");
    view = finder.findRequiredView(source, R.id.etTicketPhone, "field 'etTicketPhone'");
    target.etTicketPhone = finder.castView(view, R.id.etTicketPhone, "field 'etTicketPhone'");
    view = finder.findRequiredView(source, R.id.tvCompanyName_out, "field 'tvCompanyName_out'");
    target.tvCompanyName_out = finder.castView(view, R.id.tvCompanyName_out, "field 'tvCompanyName_out'");
    view = finder.findRequiredView(source, R.id.tvEnterpriseName_in, "field 'tvCompanyName_in'");
    target.tvCompanyName_in = finder.castView(view, R.id.tvEnterpriseName_in, "field 'tvCompanyName_in'");
    // The incoming-company row gets a click handler but has no field in the activity, so only the
    // unbinder holds it.
    view = finder.findRequiredView(source, R.id.rlCompanyName_in, "method 'selectEnterpriseIn'");
    unbinder.enterpriseInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.selectEnterpriseIn();
      }
    });
    return unbinder;
  }

  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  /**
   * Keeps the target and the three clickable views needed to undo the binding.
   */
  protected static class UnbinderImpl<T extends FileChangeActivity> implements Unbinder {
    private T target;

    View submitView;

    View birthView;

    View enterpriseInView;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearTargets(target);
      target = null;
    }

    /**
     * Removes the listeners from the stored views and nulls each bound field, so the activity no
     * longer references the views.
     */
    protected void clearTargets(T target) {
      target.toolbar = null;
      target.titleView = null;
      submitView.setOnClickListener(null);
      target.titleRight = null;
      target.tvName = null;
      target.cb_man = null;
      target.cb_women = null;
      birthView.setOnClickListener(null);
      target.tv_birth = null;
      target.etTicketIdCard = null;
      target.etTicketPhone = null;
      target.tvCompanyName_out = null;
      target.tvCompanyName_in = null;
      enterpriseInView.setOnClickListener(null);
    }
  }
}
