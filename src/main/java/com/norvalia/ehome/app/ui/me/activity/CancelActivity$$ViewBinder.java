/*
 * Connects the registration-cancel screen's fields to their layout views and routes taps on the
 * code and submit views to getCode and submitCancel. bind resolves each required view by id into
 * the target's fields and returns a holder. A later unbind on that holder clears those fields and
 * removes both listeners. It can be called only once, because the target is dropped after the
 * first call.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class CancelActivity$$ViewBinder<T extends CancelActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CancelActivityBindingHolder<T> holder = createHolder(target);
    View view;
    // Each findRequiredView fails with its quoted description if the id is absent, so all six ids
    // must be in the screen's layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = (ClearEditText) finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = (EditText) finder.castView(view, R.id.etCode, "field 'etCode'");
    // The description names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = (TextView) finder.castView(view, R.id.tvGetCode, "field 'tvGetCode'");
    // The raw view is saved so its listener can still be removed after the target field is nulled.
    holder.getCodeView = view;
    // Debouncing ignores a repeat click before the next frame, so a quick double tap requests one
    // code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'submitCancel'");
    target.tvSubmit = (TextView) finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    holder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submitCancel();
      }
    });
    return holder;
  }

  protected CancelActivityBindingHolder<T> createHolder(T target) {
    return new CancelActivityBindingHolder<T>(target);
  }

  /**
   * A null target marks the bindings as cleared; the check in unbind makes a second call throw.
   */
  protected static class CancelActivityBindingHolder<T extends CancelActivity> implements Unbinder {
    private T target;

    View getCodeView;
    View submitView;

    protected CancelActivityBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.etPhone = null;
      target.etCode = null;
      // Listeners are removed through the saved views, because the target fields around them are
      // being set to null.
      getCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      submitView.setOnClickListener(null);
      target.tvSubmit = null;
    }
  }
}
