/*
 * Binds ChatActivity's view fields to layout views by resource id and connects the toolbar icon
 * and send button clicks to chatSettings and doSend. bind looks up each required view through the
 * Finder, casts it into the target's field, and records the two clickable views on a ChatBindings
 * object so their listeners can be removed later. The returned Unbinder nulls every bound field,
 * detaches both click listeners and then drops the target, so it can be used once.
 */
package com.norvalia.ehome.app.chat.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.MessageListView;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created before any lookup so the clickable views can be stored on it
    // as they are found; createBindings is a protected hook a subclass can override to return its
    // own ChatBindings subclass.
    ChatBindings<T> bindings = createBindings(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    View view;
    // The toolbar icon is held in the local view because it is needed both for the field cast and
    // for attaching the click listener; the description names both uses for the Finder's error
    // message.
    view = finder.findRequiredView(source, R.id.toolbar_imageview, "field 'toolbarIcon' and method 'chatSettings'");
    target.toolbarIcon = (ImageView) finder.castView(view, R.id.toolbar_imageview, "field 'toolbarIcon'");
    bindings.iconView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap opens chat
    // settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.chatSettings();
      }
    });
    target.mListView = (MessageListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'mListView'"), R.id.listview, "field 'mListView'");
    target.inputBar = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.rl_bottom, "field 'inputBar'"), R.id.rl_bottom, "field 'inputBar'");
    target.etInput = (EditText) finder.castView(finder.findRequiredView(source, R.id.etInput, "field 'etInput'"), R.id.etInput, "field 'etInput'");
    target.tvGoldCoinCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvGoldCoinCount, "field 'tvGoldCoinCount'"), R.id.tvGoldCoinCount, "field 'tvGoldCoinCount'");
    // The send button has no field on the activity and is bound only for its click handler, so
    // bindings.sendView is the only reference kept for unbinding it.
    view = finder.findRequiredView(source, R.id.btnSend, "method 'doSend'");
    bindings.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.doSend();
      }
    });
    return bindings;
  }

  protected ChatBindings<T> createBindings(T target) {
    return new ChatBindings<T>(target);
  }

  protected static class ChatBindings<T extends ChatActivity> implements Unbinder {
    private T target;

    View iconView;

    View sendView;

    protected ChatBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views rather than through the target because the
     * send button is not reachable from any activity field.
     */
    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
      iconView.setOnClickListener(null);
      target.toolbarIcon = null;
      target.mListView = null;
      target.inputBar = null;
      target.etInput = null;
      target.tvGoldCoinCount = null;
      sendView.setOnClickListener(null);
    }
  }
}
