/*
 * Fills the activity's view fields and click handlers from a view source through Butter Knife's
 * Finder, and returns an Unbinder that undoes that work. bind looks up each required view by
 * resource id and casts it into the target's field. For four clickable views it installs a
 * debouncing listener that calls the matching activity method, and it keeps those views on the
 * unbinder so clearFields can detach the listeners later. unbind may be called only once; after it
 * the target reference is dropped.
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

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

/**
 * The type bound lets one binder serve AnonymousDetailActivity and any subclass of it.
 */
public class AnonymousDetailActivity$$ViewBinder<T extends AnonymousDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found.
    DetailUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from the source, and castView throws when the
    // view has the wrong type; the description string names the field in that error.
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    target.frameLayout = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'"), R.id.frameLayout, "field 'frameLayout'");
    target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
    target.tvLikeCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'"), R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvCommentCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'"), R.id.tvCommentCount, "field 'tvCommentCount'");
    target.llOperateBar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'"), R.id.llOperateBar, "field 'llOperateBar'");
    target.rl_bottom = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'"), R.id.rl_bottom, "field 'rl_bottom'");
    target.messageInput = (EditText) finder.castView(finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'"), R.id.chat_input_et, "field 'messageInput'");
    target.iconParise = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'"), R.id.iconParise, "field 'iconParise'");
    // This one view both fills mExpressbtn and receives a click listener, so it is looked up once
    // and used for both.
    view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
    target.mExpressbtn = (ImageButton) finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
    unbinder.expressionView = view;
    // Butter Knife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap calls chooceEmoy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooceEmoy();
      }
    });
    target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'"), R.id.swipe_container, "field 'mRefreshLayout'");
    // llParise, llComment and chat_send_message bind no field on the target, so the unbinder's
    // reference is the only place these views are kept.
    view = finder.findRequiredView(source, R.id.llParise, "method 'doParise'");
    unbinder.praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doParise();
      }
    });
    view = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
    unbinder.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showInputBar();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendComment();
      }
    });
    return unbinder;
  }

  /**
   * Hook for a subclass binder to return its own DetailUnbinder subclass with extra fields to
   * clear.
   */
  protected DetailUnbinder<T> createUnbinder(T target) {
    return new DetailUnbinder<T>(target);
  }

  /**
   * Holds the target and the four listener views between bind and unbind.
   */
  protected static class DetailUnbinder<T extends AnonymousDetailActivity> implements Unbinder {
    private T target;

    View expressionView;

    View praiseView;

    View commentView;

    View sendView;

    protected DetailUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the target is what marks this unbinder as already used.
      target = null;
    }

    /**
     * Nulls every field bind set on the target and removes all four click listeners, so the views
     * no longer call back into the activity.
     */
    protected void clearFields(T target) {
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
