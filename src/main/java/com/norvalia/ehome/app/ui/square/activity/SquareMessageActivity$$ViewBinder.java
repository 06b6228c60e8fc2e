/*
 * Looks up SquareMessageActivity's toolbar, title text and message list by id, failing if any is
 * missing, then casts each view and assigns it to the target's field. No listeners are set, so the
 * returned holder's unbind only nulls those three fields. A second unbind throws
 * IllegalStateException.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class SquareMessageActivity$$ViewBinder<T extends SquareMessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> viewBinding = createUnbinder(target);
    // Each line both finds and casts its view, so a missing or wrongly typed view fails during
    // bind rather than on later use.
    target.toolbar = finder.<Toolbar>castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_title = finder.<TextView>castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'tv_title'"), R.id.toolbar_title, "field 'tv_title'");
    target.mListView = finder.<ListView>castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    return viewBinding;
  }

  protected BindingHolder<T> createUnbinder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends SquareMessageActivity> implements Unbinder {
    private T target;


    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the bound flag: null means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.tv_title = null;
      target.mListView = null;
    }
  }
}
