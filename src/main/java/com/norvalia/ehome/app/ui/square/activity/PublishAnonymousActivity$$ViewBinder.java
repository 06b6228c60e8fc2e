/*
 * Binds PublishAnonymousActivity's views by resource id into its fields and wires two debounced
 * click handlers: the toolbar_right view calls postNews and the chat_expression_btn view calls
 * chooceEmoy. bind looks up each view as required, casts it into the matching field and returns a
 * BindingHolder that remembers the two clickable views. Calling unbind on that holder nulls the
 * fields and detaches both listeners, and it may be called only once.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.NoscrollGridview;

public class PublishAnonymousActivity$$ViewBinder<T extends PublishAnonymousActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T activity, Object source) {
    // The holder is created before any lookup so it can collect the clickable views as they are
    // found; createBinder is the one place where a holder subclass could be substituted.
    BindingHolder<T> holder = createBinder(activity);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    activity.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    activity.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolBarRight' and method 'postNews'");
    activity.toolBarRight = finder.castView(view, R.id.toolbar_right, "field 'toolBarRight'");
    // Kept on the holder so unbind can later remove the listener from this same view instance.
    holder.toolBarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.postNews();
      }
    });
    view = finder.findRequiredView(source, R.id.ev_send_news, "field 'ev_send_news'");
    activity.ev_send_news = finder.castView(view, R.id.ev_send_news, "field 'ev_send_news'");
    view = finder.findRequiredView(source, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    activity.gv_send_gridview = finder.castView(view, R.id.gv_send_gridview, "field 'gv_send_gridview'");
    view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
    activity.mExpressbtn = finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    holder.expressionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.chooceEmoy();
      }
    });
    return holder;
  }

  protected BindingHolder<T> createBinder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Holds the bound activity until unbind, plus the two views whose click listeners must be
   * detached then.
   */
  protected static class BindingHolder<T extends PublishAnonymousActivity> implements Unbinder {
    private T activityRef;

    View toolBarRightView;

    View expressionButtonView;

    protected BindingHolder(T target) {
      this.activityRef = target;
    }

    @Override
    public final void unbind() {
      // activityRef is nulled after the first unbind, so a second call fails here instead of
      // clearing the fields twice.
      if (this.activityRef == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(this.activityRef);
      this.activityRef = null;
    }

    protected void clearViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      // Each listener is removed from the stored view before the matching field is nulled, so the
      // view no longer calls back into the activity.
      this.toolBarRightView.setOnClickListener(null);
      target.toolBarRight = null;
      target.ev_send_news = null;
      target.gv_send_gridview = null;
      this.expressionButtonView.setOnClickListener(null);
      target.mExpressbtn = null;
    }
  }
}
