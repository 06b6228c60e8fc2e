/*
 * Binds ReplyMessageActivity's annotated fields to views found by id in the given source and wires
 * the send view's click to doReply. bind finds each required view, casts it to the field's type
 * and stores it on the target; the clicked view is also kept in the returned Binding. Calling
 * unbind on that Binding clears the fields and the click listener. A second call throws, because
 * the target has already been set to null.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ReplyMessageActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.home.activity.ReplyMessageActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding<T> unbinder = createBinding(target);
    View view;
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'doReply'");
    target.toolbar_right = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
    unbinder.toolbarRightView = view;
    // The debouncing listener filters out repeat clicks that arrive in quick succession, so rapid
    // taps do not call doReply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doReply();
      }
    });
    target.etReply = (EditText) finder.castView(finder.findRequiredView(source, R.id.etReply, "field 'etReply'"), R.id.etReply, "field 'etReply'");
    return unbinder;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<>(target);
  }

  protected static class Binding<T extends com.norvalia.ehome.app.ui.home.activity.ReplyMessageActivity> implements Unbinder {
    private T target;

    /**
     * Held so that unbindViews can remove the click listener from the exact view that bind set it
     * on.
     */
    View toolbarRightView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      toolbarRightView.setOnClickListener(null);
      target.toolbar_right = null;
      target.etReply = null;
    }
  }
}
