/*
 * Copies the comment screen's views into the activity's fields by resource id and wires two of
 * them to click handlers. bind looks each view up through the Finder and casts it to the field's
 * type. For the submit text and the emoji button, it also keeps the raw view on a ViewUnbinder and
 * attaches a click listener that calls postNews or showEmoji. The returned unbinder handles
 * teardown: unbind clears those two listeners and nulls every bound field, and works once per
 * bind.
 */
package com.norvalia.ehome.app.ui.me.active.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PublishCommentActivity$$ViewBinder<T extends PublishCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so the two clickable views can be stored on it as
    // they are bound; unbindViews later reads them back to detach their listeners.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    // One lookup serves both the field cast and the listener, and its description names the field
    // and the method so a missing view is reported against both.
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolBarRight' and method 'postNews'");
    target.toolBarRight = finder.castView(view, R.id.toolbar_right, "field 'toolBarRight'");
    unbinder.toolBarRightView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so
    // quick double taps on submit reach postNews once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.postNews();
      }
    });
    target.messageInput = finder.castView(finder.findRequiredView(source, R.id.ev_send_news, "field 'messageInput'"), R.id.ev_send_news, "field 'messageInput'");
    target.gv_send_gridview = finder.castView(finder.findRequiredView(source, R.id.gv_send_gridview, "field 'gv_send_gridview'"), R.id.gv_send_gridview, "field 'gv_send_gridview'");
    view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'showEmoji'");
    target.mExpressbtn = finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    unbinder.expressionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showEmoji();
      }
    });
    target.tvCommentMaxLength = finder.castView(finder.findRequiredView(source, R.id.tvCommentMaxLength, "field 'tvCommentMaxLength'"), R.id.tvCommentMaxLength, "field 'tvCommentMaxLength'");
    return unbinder;
  }

  /**
   * Kept as a protected hook so a subclass binder can return its own ViewUnbinder subtype.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends PublishCommentActivity> implements Unbinder {
    private T target;
    View toolBarRightView;
    View expressionButtonView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching
      // already cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      // The listener is removed before the field is nulled so the view no longer holds a callback
      // that reaches back into the activity.
      toolBarRightView.setOnClickListener(null);
      target.toolBarRight = null;
      target.messageInput = null;
      target.gv_send_gridview = null;
      expressionButtonView.setOnClickListener(null);
      target.mExpressbtn = null;
      target.tvCommentMaxLength = null;
    }
  }
}
