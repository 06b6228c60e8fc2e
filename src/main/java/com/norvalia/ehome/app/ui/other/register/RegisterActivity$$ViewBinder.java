/*
 * Wires the register screen's layout views into the activity's fields and routes two button clicks
 * to its methods. bind looks up each id through the Finder, casts the view and stores it on the
 * target. The code button and the register button also get debounced click listeners that call
 * getRegisterCode and register. The returned ViewUnbinder keeps those two button views so that
 * unbind can later drop their listeners and null every bound field, once only.
 */
package com.norvalia.ehome.app.ui.other.register;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so each view that gets a listener can be stored on it as soon as
    // it is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.<View>findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    target.regist_PhoneNum = finder.castView(finder.<View>findRequiredView(source, R.id.regist_PhoneNum, "field 'regist_PhoneNum'"), R.id.regist_PhoneNum, "field 'regist_PhoneNum'");
    target.regist_code = finder.castView(finder.<View>findRequiredView(source, R.id.regist_code, "field 'regist_code'"), R.id.regist_code, "field 'regist_code'");
    target.regist_pwd = finder.castView(finder.<View>findRequiredView(source, R.id.regist_pwd, "field 'regist_pwd'"), R.id.regist_pwd, "field 'regist_pwd'");
    View view;
    // One view serves as both the regist_btn_code field and the click source, so it is looked up
    // once and reused for the cast and the listener.
    view = finder.findRequiredView(source, R.id.regist_btn_code, "field 'regist_btn_code' and method 'getRegisterCode'");
    target.regist_btn_code = finder.castView(view, R.id.regist_btn_code, "field 'regist_btn_code'");
    unbinder.codeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.getRegisterCode();
      }
    });
    target.regist_invite = finder.castView(finder.<View>findRequiredView(source, R.id.regist_invite, "field 'regist_invite'"), R.id.regist_invite, "field 'regist_invite'");
    target.regist_checkbox = finder.castView(finder.<View>findRequiredView(source, R.id.regist_checkbox, "field 'regist_checkbox'"), R.id.regist_checkbox, "field 'regist_checkbox'");
    // The register button is looked up only for its click; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.regist_btn, "method 'register'");
    unbinder.registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.register();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * codeButton and registerButton are set during bind, and releaseViews calls methods on them, so
   * it relies on bind having run to the end.
   */
  protected static class ViewUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View codeButton;

    View registerButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws rather than clearing the fields
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.regist_PhoneNum = null;
      target.regist_code = null;
      target.regist_pwd = null;
      codeButton.setOnClickListener(null);
      target.regist_btn_code = null;
      target.regist_invite = null;
      target.regist_checkbox = null;
      registerButton.setOnClickListener(null);
    }
  }
}
