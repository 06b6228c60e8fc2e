/*
 * Fills the four view fields of MineBangfuActivity for ButterKnife and returns an Unbinder that
 * sets them back to null. bind looks each view up by id from the source, casts it, and stores it
 * on the target. The returned ClearableBinding holds that target until unbind clears the fields.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;

public class MineBangfuActivity$$ViewBinder<T extends MineBangfuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ClearableBinding<T> binding = createBinding(target);
    target.mToolbarTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'"), R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mListview = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListview'"), R.id.listview, "field 'mListview'");
    target.mSwipeContainer = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'"), R.id.swipe_container, "field 'mSwipeContainer'");
    return binding;
  }

  /**
   * This is a protected hook, so a subclass binder can return a ClearableBinding subclass whose
   * clearFields also resets its own fields.
   */
  protected ClearableBinding<T> createBinding(T target) {
    return new ClearableBinding<T>(target);
  }

  protected static class ClearableBinding<T extends MineBangfuActivity> implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after clearing makes a second unbind call throw, rather than touch
      // an activity that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mListview = null;
      target.mSwipeContainer = null;
    }
  }
}
