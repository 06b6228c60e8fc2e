/*
 * Butter Knife binder that looks up the toolbar, title, right-hand toolbar text and edit field in
 * the target, casts each onto the activity's fields and wires a tap on the right-hand text to
 * saveInfo. It returns an unbinder that nulls those fields and detaches the click listener, and
 * that unbinder may be used only once.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class ModifyActivity$$ViewBinder<T extends ModifyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T activity, Object target) {
    // The unbinder is created first so that the clickable view can be stored on it while binding.
    ViewUnbinder<T> unbinder = createUnbinder(activity);
    activity.toolbar = (Toolbar) finder.castView(finder.findRequiredView(target, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'");
    activity.titleView = (TextView) finder.castView(
        finder.findRequiredView(target, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title,
        "field 'titleView'");
    View view;
    // findRequiredView fails binding with an exception if the id is absent from the layout; the
    // description string names the field in that message.
    view = finder.findRequiredView(target, R.id.toolbar_right, "field 'toolbar_right' and method 'saveInfo'");
    activity.toolbar_right = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
    // Kept so clearFields can remove the listener later.
    unbinder.clickView = view;
    // The debouncing listener ignores repeat taps in quick succession, so one burst of taps calls
    // saveInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.saveInfo();
      }
    });
    activity.et_modify = (ClearEditText) finder.castView(
        finder.findRequiredView(target, R.id.et_info_modify, "field 'et_modify'"), R.id.et_info_modify,
        "field 'et_modify'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T activity) {
    return new ViewUnbinder<T>((activity));
  }

  protected static class ViewUnbinder<T extends ModifyActivity> implements Unbinder {
    private T activity;

    protected ViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the activity reference is cleared after the first.
      if (this.activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(this.activity);
      this.activity = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.titleView = null;
      // The listener is removed before the fields are nulled, so a late tap cannot reach saveInfo
      // after unbinding.
      clickView.setOnClickListener(null);
      target.toolbar_right = null;
      target.et_modify = null;
    }
    View clickView;
  }
}
