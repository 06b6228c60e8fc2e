/*
 * Connects LoginActivity to its layout through Butter Knife. bind looks up each view by id, casts
 * it into the matching activity field, and hooks six clickable views to the activity's handlers.
 * The six clicked views are kept in a Bindings object, which bind returns as the Unbinder. Calling
 * unbind on it nulls the activity fields and detaches the listeners, and it may be called only
 * once.
 */
package com.norvalia.ehome.app.ui.other.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails binding
   * at once. The quoted description names the field or method in the error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.login_PhoneNum, "field 'login_phonenum'");
    target.login_phonenum = (ClearEditText) finder.castView(view, R.id.login_PhoneNum, "field 'login_phonenum'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'login_pwd'");
    target.login_pwd = (EditText) finder.castView(view, R.id.login_pwd, "field 'login_pwd'");
    view = finder.findRequiredView(source, R.id.login_checkbox, "field 'checkBox'");
    target.checkBox = (CheckBox) finder.castView(view, R.id.login_checkbox, "field 'checkBox'");
    // A view that is both a field and a click target is looked up once. The same View is cast for
    // the field, kept in bindings, and given the listener.
    view = finder.findRequiredView(source, R.id.qq_login, "field 'qq_login' and method 'qqLogin'");
    target.qq_login = (ImageView) finder.castView(view, R.id.qq_login, "field 'qq_login'");
    bindings.qqLoginView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.qqLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.sina_login, "field 'sina_login' and method 'sinaLogin'");
    target.sina_login = (ImageView) finder.castView(view, R.id.sina_login, "field 'sina_login'");
    bindings.sinaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sinaLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'wechat_login' and method 'wechatLogin'");
    target.wechat_login = (ImageView) finder.castView(view, R.id.wechat_login, "field 'wechat_login'");
    bindings.wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.wechatLogin();
      }
    });
    // The login, register and forgot-password views have no activity field. Only bindings keeps
    // them, so their listeners can be removed at unbind.
    view = finder.findRequiredView(source, R.id.login_btn, "method 'clickBtnLogin'");
    bindings.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clickBtnLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.rigister_btn, "method 'register'");
    bindings.registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.login_forgot_pwd, "method 'forgetPwd'");
    bindings.forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.forgetPwd();
      }
    });

    return bindings;
  }

  /**
   * Kept as a separate hook so a subclass binder can supply its own Bindings.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  /**
   * @param <T> The target type to bind.
   */
  protected static class Bindings<T extends LoginActivity> implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private T target;

    View qqLoginView;
    View sinaLoginView;
    View wechatLoginView;
    View loginButtonView;
    View registerButtonView;
    View forgotPwdView;

    protected Bindings(final T target) {
      this.target = target;
    }

    /**
     * A second call throws IllegalStateException instead of touching views that were already
     * released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the five plain fields. For each clicked view it removes the listener before nulling
     * that view's field; the three views without fields only lose their listener.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.login_phonenum = null;
      target.login_pwd = null;
      target.checkBox = null;

      qqLoginView.setOnClickListener(null);
      target.qq_login = null;

      sinaLoginView.setOnClickListener(null);
      target.sina_login = null;

      wechatLoginView.setOnClickListener(null);
      target.wechat_login = null;


      loginButtonView.setOnClickListener(null);

      registerButtonView.setOnClickListener(null);

      forgotPwdView.setOnClickListener(null);


    }
  }
}
