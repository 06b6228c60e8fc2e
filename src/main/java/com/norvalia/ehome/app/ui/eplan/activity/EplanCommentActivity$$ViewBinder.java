/*
 * Binds the comment screen's views to the EplanCommentActivity fields by resource id through a
 * Finder. It also wires the send and emoji-toggle buttons to debounced click listeners that call
 * postComment and showEmojiFaces. bind returns a BindingHolder that keeps the target and the two
 * clickable views, so a later unbind can null each bound field and detach both listeners. unbind
 * may run only once per binding.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class EplanCommentActivity$$ViewBinder<T extends EplanCommentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The holder is created first so the clickable views can be stored in it as they are found.
    // clearFields later reads sendView and emojiToggleView, so both must be set before bind
    // returns.
    BindingHolder<T> holder = createBinding(target);
    View view;
    // findRequiredView needs every id to exist in source. The quoted text names the field or
    // method that the Finder's error message reports when an id is missing.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'");
    target.mTipLoading = finder.castView(view, R.id.tl_loading, "field 'mTipLoading'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'inputBar'");
    target.inputBar = finder.castView(view, R.id.rl_bottom, "field 'inputBar'");
    view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'postComment'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    holder.sendView = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a fast double
    // tap does not post the same text twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.postComment();
      }
    });
    view = finder.findRequiredView(source, R.id.vp_emojis, "field 'vp_emojis'");
    target.vp_emojis = finder.castView(view, R.id.vp_emojis, "field 'vp_emojis'");
    view = finder.findRequiredView(source, R.id.chat_ll_facechoose, "field 'emojis_layout'");
    target.emojis_layout = finder.castView(view, R.id.chat_ll_facechoose, "field 'emojis_layout'");
    view = finder.findRequiredView(source, R.id.ibExpression, "method 'showEmojiFaces'");
    holder.emojiToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.showEmojiFaces();
      }
    });
    return holder;
  }

  /**
   * Protected so a subclass binder can return its own holder type with more fields to clear.
   */
  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends EplanCommentActivity> implements Unbinder {
    private T target;
    View sendView;

    View emojiToggleView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind fails here, because target is set to null after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.tvTitle = null;
      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTipLoading = null;
      target.inputBar = null;
      target.etInput = null;
      sendView.setOnClickListener(null);
      target.btnSend = null;
      target.vp_emojis = null;
      target.emojis_layout = null;
      emojiToggleView.setOnClickListener(null);
    }
  }
}
