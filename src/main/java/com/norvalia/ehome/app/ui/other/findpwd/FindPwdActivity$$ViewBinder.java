/*
 * Connects FindPwdActivity's annotated fields and click handlers to its layout with Butter Knife.
 * bind looks up each required view in source by id, casts it into the matching field on target,
 * and wires the two buttons to getSmsCode and savePwd. The returned ViewBinding keeps the two
 * clickable views so that unbind can detach their listeners and null every field, which it allows
 * only once.
 */
package com.norvalia.ehome.app.ui.other.findpwd;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createBinding runs first so a subclass can return its own ViewBinding, which then receives
    // the two button views below.
    ViewBinding<T> viewBinding = createBinding(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the text names the field in
    // that error, so a layout missing any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.findpwd_checkbox, "field 'findpwd_checkbox'");
    target.findpwd_checkbox = finder.castView(view, R.id.findpwd_checkbox, "field 'findpwd_checkbox'");
    view = finder.findRequiredView(source, R.id.findpwd_pwd, "field 'findpwd_pwd'");
    target.findpwd_pwd = finder.castView(view, R.id.findpwd_pwd, "field 'findpwd_pwd'");
    view = finder.findRequiredView(source, R.id.findpwd_PhoneNum, "field 'findpwd_PhoneNum'");
    target.findpwd_PhoneNum = finder.castView(view, R.id.findpwd_PhoneNum, "field 'findpwd_PhoneNum'");
    view = finder.findRequiredView(source, R.id.findpwd_code, "field 'findpwd_code'");
    target.findpwd_code = finder.castView(view, R.id.findpwd_code, "field 'findpwd_code'");
    view = finder.findRequiredView(source, R.id.findpwd_btn_code, "field 'findpwd_btn_code' and method 'getSmsCode'");
    target.findpwd_btn_code = finder.castView(view, R.id.findpwd_btn_code, "field 'findpwd_btn_code'");
    // The binding keeps its own reference to the button, so removing the listener later does not
    // depend on target's field.
    viewBinding.smsCodeButton = view;
    // The debouncing listener drops clicks that arrive while one is still being handled, so a
    // quick double tap reaches getSmsCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSmsCode();
      }
    });
    view = finder.findRequiredView(source, R.id.findpwd_btn, "field 'findpwd_btn' and method 'savePwd'");
    target.findpwd_btn = finder.castView(view, R.id.findpwd_btn, "field 'findpwd_btn'");
    viewBinding.savePwdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.savePwd();
      }
    });
    return viewBinding;
  }

  protected ViewBinding<T> createBinding(T target) {
    return new ViewBinding<>(target);
  }

  protected static class ViewBinding<T extends FindPwdActivity> implements Unbinder {
    private T target;

    View smsCodeButton;

    View savePwdButton;

    protected ViewBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: unbind nulls it, so a second call throws instead of
      // touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned and detaches both click listeners, so the views no
     * longer call back into the activity.
     */
    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.findpwd_checkbox = null;
      target.findpwd_pwd = null;
      target.findpwd_PhoneNum = null;
      target.findpwd_code = null;
      smsCodeButton.setOnClickListener(null);
      target.findpwd_btn_code = null;
      savePwdButton.setOnClickListener(null);
      target.findpwd_btn = null;
    }
  }
}
