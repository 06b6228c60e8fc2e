/*
 * Binds the settings screen's views to SettingActivity's fields and wires debounced click
 * listeners to its handler methods. bind looks up each view by resource id, casts it to the field
 * type and stores every clickable view in a holder. That holder is returned as the Unbinder. Its
 * unbind removes the listeners and nulls the fields, and it may run only once.
 */
package com.norvalia.ehome.app.ui.other.setting.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The type bound T must be SettingActivity or a subclass so the generated code can assign the
 * package-visible fields and call the handler methods directly.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The holder is created before any lookup so each clickable view can be recorded in it as soon
    // as it is found.
    ViewBindingHolder viewBindingHolder = createHolder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id; castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.box_message, "field 'mBoxMessage'");
    target.mBoxMessage = finder.castView(view, com.norvalia.ehome.app.R.id.box_message, "field 'mBoxMessage'");
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, com.norvalia.ehome.app.R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, com.norvalia.ehome.app.R.id.toolbar_title, "field 'titleView'");
    // This single view serves as both a field and a click target, which is why the description
    // names both the field and the method.
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.box_switch_voice, "field 'box_switch_voice' and method 'setVoice'");
    target.box_switch_voice = finder.castView(view, com.norvalia.ehome.app.R.id.box_switch_voice, "field 'box_switch_voice'");
    // The view is kept here so clearFields can detach its listener later, after the activity field
    // itself has been nulled.
    viewBindingHolder.voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setVoice();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.box_switch_shake, "field 'box_switch_shake' and method 'setShake'");
    target.box_switch_shake = finder.castView(view, com.norvalia.ehome.app.R.id.box_switch_shake, "field 'box_switch_shake'");
    viewBindingHolder.shakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setShake();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, com.norvalia.ehome.app.R.id.tv_cache, "field 'tv_cache'");
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.cache_count_loading, "field 'cache_count_loading'");
    target.cache_count_loading = finder.castView(view, com.norvalia.ehome.app.R.id.cache_count_loading, "field 'cache_count_loading'");
    // The password row is bound only for its click, so no activity field receives it.
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.tv_setting_pwd, "method 'modifyPwd'");
    viewBindingHolder.pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.modifyPwd();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.Layout_setting_update, "method 'checkUpdate'");
    viewBindingHolder.updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.rl_cache, "method 'clearCache'");
    viewBindingHolder.cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.tv_setting_about, "method 'aboutUs'");
    viewBindingHolder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.aboutUs();
      }
    });
    view = finder.findRequiredView(source, com.norvalia.ehome.app.R.id.btn_setting_exit, "method 'exitApp'");
    viewBindingHolder.exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.exitApp();
      }
    });
    // The caller must keep this holder and call unbind on it to release the activity's views.
    return viewBindingHolder;
  }

  /**
   * This is a protected hook, so a subclass of the binder can return its own holder type.
   */
  protected ViewBindingHolder<T> createHolder(T target) {
    return new ViewBindingHolder(target);
  }

  /**
   * Tracks the target activity and the seven views that carry click listeners; a null activity
   * means unbind has already run.
   */
  protected static class ViewBindingHolder<T extends SettingActivity> implements Unbinder {
    private T activity;

    View voiceView;

    View shakeView;

    View pwdView;

    View updateView;

    View cacheView;

    View aboutView;

    View exitView;

    protected ViewBindingHolder(T target) {
      this.activity = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds activity null and throws instead of clearing the fields twice.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(activity);
      this.activity = null;
    }

    /**
     * Each of the five fields set by bind is nulled, and each of the seven recorded views has its
     * listener replaced with null, so the handlers can no longer reach the activity.
     */
    protected void clearFields(T target) {
      target.mBoxMessage = null;
      target.toolbar = null;
      target.titleView = null;
      voiceView.setOnClickListener(null);
      target.box_switch_voice = null;
      shakeView.setOnClickListener(null);
      target.box_switch_shake = null;
      target.tv_cache = null;
      target.cache_count_loading = null;
      pwdView.setOnClickListener(null);
      updateView.setOnClickListener(null);
      cacheView.setOnClickListener(null);
      aboutView.setOnClickListener(null);
      exitView.setOnClickListener(null);
    }
  }
}
