/*
 * Wires four of ResumeActivity's annotated views into its fields by id and gives the new-resume
 * button a debounced click listener that calls target.onClick(). Each lookup uses
 * findRequiredView, so a missing id fails binding with the quoted field description. The returned
 * unbinder keeps the target and the button view; its unbind nulls those fields and removes the
 * listener.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ResumeActivity$$ViewBinder<T extends ResumeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.newone_btn, "field 'mNewoneBtn' and method 'onClick'");
    target.mNewoneBtn = finder.castView(view, R.id.newone_btn, "field 'mNewoneBtn'");
    // Only the button view is kept, because it is the one view given a listener that clearFields
    // must detach.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ResumeActivity> implements Unbinder {
    private T target;

    View view;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mListView = null;
      view.setOnClickListener(null);
      target.mNewoneBtn = null;
    }
  }
}
