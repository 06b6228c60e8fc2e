/*
 * Fills the view fields of a NewsDetailActivity with views found by id in the given source,
 * casting each one to its field type. It also attaches click listeners that call the activity's
 * chooceEmoy, doParise, showInputBar and sendComment handlers. bind returns a ViewBindings object
 * that keeps the clicked views, so that unbind can later null every field and detach those
 * listeners. bind has to run before any of these fields is read, and unbind may run at most once
 * per bind.
 */
package com.norvalia.ehome.app.ui.discover.activity;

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

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which fails with an error naming the field when the id is
   * absent. A layout that lacks any one of these views therefore stops binding at that point, and
   * the fields after it stay unset.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be stored on it as soon as its listener is
    // attached.
    ViewBindings<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'");
    target.toolbar_right = finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'tl_loading'");
    target.tl_loading = finder.castView(view, R.id.tl_loading, "field 'tl_loading'");
    view = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'");
    target.llOperateBar = finder.castView(view, R.id.llOperateBar, "field 'llOperateBar'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.rl_bottom = finder.castView(view, R.id.rl_bottom, "field 'rl_bottom'");
    view = finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'");
    target.messageInput = finder.castView(view, R.id.chat_input_et, "field 'messageInput'");
    view = finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'");
    target.iconParise = finder.castView(view, R.id.iconParise, "field 'iconParise'");
    // This one id backs both the mExpressbtn field and the chooceEmoy click handler, so a single
    // lookup serves both.
    view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
    target.mExpressbtn = finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    // Stored on the binding because unbindViews clears this listener through the view itself, not
    // through the activity field.
    viewBinding.chatExpressionView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooceEmoy();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_imageview, "field 'mToolbarImageview'");
    target.mToolbarImageview = finder.castView(view, R.id.toolbar_imageview, "field 'mToolbarImageview'");
    // Views that are bound only for a click method have no field on the activity. The binding's
    // reference is then the only one unbind can use to detach the listener.
    view = finder.findRequiredView(source, R.id.llParise, "method 'doParise'");
    viewBinding.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doParise();
      }
    });
    view = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
    viewBinding.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showInputBar();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
    viewBinding.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendComment();
      }
    });
    return viewBinding;
  }

  /** Create the {@link Unbinder} instance associated with an Activity. */
  protected ViewBindings<T> createBinding(T target) {
    return new ViewBindings<>(target);
  }

  /** {@link Unbinder} implementation for an Activity. */
  protected static class ViewBindings<T extends NewsDetailActivity> implements Unbinder {
    private T target;

    /**
     * These are the four views that got click listeners in bind; unbindViews sets each of those
     * listeners back to null.
     */
    View chatExpressionView;
    View praiseView;
    View commentView;
    View sendView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    /**
     * Clears the fields through unbindViews while target is still set, and only then drops target.
     * A second call finds target null and throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls every view field set in bind and removes the four click listeners. After this the
     * activity holds no views, and the views no longer call back into it.
     */
    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.toolbar_right = null;
      target.frameLayout = null;
      target.mRefreshLayout = null;
      target.mListView = null;
      target.tl_loading = null;
      target.tvLikeCount = null;
      target.tvCommentCount = null;
      target.llOperateBar = null;
      target.rl_bottom = null;
      target.messageInput = null;
      target.iconParise = null;

      chatExpressionView.setOnClickListener(null);
      target.mExpressbtn = null;
      target.mToolbarImageview = null;
      praiseView.setOnClickListener(null);
      commentView.setOnClickListener(null);
      sendView.setOnClickListener(null);
    }
  }
}
