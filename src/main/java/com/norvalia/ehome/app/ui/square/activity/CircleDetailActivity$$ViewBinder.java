/*
 * Connects CircleDetailActivity to its layout. bind looks up each required view by id, casts it to
 * the field's type and stores it on the activity. It also wires four click targets to activity
 * methods through debouncing listeners. The returned Binding keeps those clickable views so that
 * unbind can detach their listeners and null the activity's view fields. bind must run before the
 * activity reads any of these fields, and a binding can be unbound only once.
 */
package com.norvalia.ehome.app.ui.square.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class CircleDetailActivity$$ViewBinder<T extends CircleDetailActivity> implements ViewBinder<T> {

  /**
   * Every lookup goes through findRequiredView, so a missing id fails here instead of leaving a
   * null field. The quoted field or method description only labels that failure message.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Binding<T> unbinder = createBinding(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
          R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"),
          R.id.toolbar_title, "field 'titleView'");
    target.frameLayout = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'"),
          R.id.frameLayout, "field 'frameLayout'");
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"),
          R.id.listview, "field 'mListView'");
    target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"),
          R.id.tl_loading, "field 'mTlLoading'");
    target.tvLikeCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'"),
          R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvCommentCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'"),
          R.id.tvCommentCount, "field 'tvCommentCount'");
    target.llOperateBar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'"),
          R.id.llOperateBar, "field 'llOperateBar'");
    target.rl_bottom = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'"),
          R.id.rl_bottom, "field 'rl_bottom'");
    target.messageInput = (EditText) finder.castView(finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'"),
          R.id.chat_input_et, "field 'messageInput'");
    target.iconParise = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'"),
          R.id.iconParise, "field 'iconParise'");
    // One view serves both the mExpressbtn field and the chooceEmoy click handler. The single
    // lookup is cast for the field and also kept on the binding so unbind can clear its listener.
    View view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
    target.mExpressbtn = (ImageButton) finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    unbinder.expressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.chooceEmoy();
      }
    });
    target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'"),
          R.id.swipe_container, "field 'mRefreshLayout'");
    // Views bound only for a click get no field on the activity. The binding holds the only
    // reference to them, and unbind needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.llParise, "method 'doParise'");
    unbinder.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doParise();
      }
    });
    view = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
    unbinder.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showInputBar();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sendComment();
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own Binding subclass. bind fills in and
   * returns whatever object this creates.
   */
  protected Binding<T> createBinding(final T target) {
    return new Binding<>(target);
  }

  /**
   * Holds the target until unbind, together with the four views whose click listeners bind
   * installed.
   */
  protected static class Binding<T extends CircleDetailActivity> implements Unbinder {
    private T target;

    View expressionView;
    View praiseView;
    View commentView;
    View sendView;

    protected Binding(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only guard cannot be bypassed. A second call finds target null and
     * throws. The target is dropped after clearing, so the binding no longer references the
     * activity.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Undoes bind field by field. Listeners are cleared through the stored views because the
     * activity keeps fields for only one of the four click targets.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.frameLayout = null;
      target.mListView = null;
      target.mTlLoading = null;
      target.tvLikeCount = null;
      target.tvCommentCount = null;
      target.llOperateBar = null;
      target.rl_bottom = null;
      target.messageInput = null;
      target.iconParise = null;
      expressionView.setOnClickListener(null);
      target.mExpressbtn = null;
      target.mRefreshLayout = null;
      praiseView.setOnClickListener(null);
      commentView.setOnClickListener(null);
      sendView.setOnClickListener(null);
    }
  }
}
