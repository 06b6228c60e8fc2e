/*
 * Fills the activity's annotated view fields from its layout and sends clicks on the order-ticket
 * view to its onClick. It returns an Unbinder that reverses both steps. bind must run first,
 * because it creates the Bindings object that keeps the clicked view. unbind then clears the five
 * fields, detaches the listener and drops the target, so a second unbind throws.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class BindingPhoneActivity$$ViewBinder<T extends BindingPhoneActivity> implements ViewBinder<T> {
  @Override
 public Unbinder bind(Finder finder, final T target, Object source) {
    // The Bindings object is created before any lookup so it can hold the clicked view, which it
    // needs later to remove that view's listener.
    Bindings<T> unbinder = createUnbinder(target);
    target.mToolbarTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mLoginPhoneNum = (ClearEditText) finder.castView(finder.findRequiredView(source, R.id.login_PhoneNum, "field 'mLoginPhoneNum'"), R.id.login_PhoneNum, "field 'mLoginPhoneNum'");
    target.mLoginPwd = (EditText) finder.castView(finder.findRequiredView(source, R.id.login_pwd, "field 'mLoginPwd'"), R.id.login_pwd, "field 'mLoginPwd'");
    target.mLoginCheckbox = (CheckBox) finder.castView(finder.findRequiredView(source, R.id.login_checkbox, "field 'mLoginCheckbox'"), R.id.login_checkbox, "field 'mLoginCheckbox'");
    // Clicks pass through a debouncing listener, so a burst of rapid taps is not forwarded to
    // onClick one for one.
    unbinder.clickView = finder.findRequiredView(source, R.id.tvOrderTicket, "method 'onClick'");
    unbinder.clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
     public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
   }

  protected Bindings<T> createUnbinder(T target) {
    return new Bindings(target);
   }

  protected static class Bindings<T extends BindingPhoneActivity> implements Unbinder {
    private T target;

    View clickView;

    protected Bindings(T target) {
      this.target = target;
     }

    @Override
   public final void unbind() {
      // Nulling the target marks these bindings as spent, and this check makes a repeated unbind
      // fail loudly instead of writing to a released activity.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
     }

    protected void unbindViews(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mLoginPhoneNum = null;
      target.mLoginPwd = null;
      target.mLoginCheckbox = null;
      clickView.setOnClickListener(null);
     }
   }
}
