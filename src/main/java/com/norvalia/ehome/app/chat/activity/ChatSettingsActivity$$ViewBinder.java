/*
 * Binds ChatSettingsActivity's toolbar and title fields to their layout views by id and returns an
 * Unbinder that clears both fields. The Finder reports a missing or wrongly typed view using the
 * field description string. Unbinding a second time throws, because the target reference is
 * dropped after the first call.
 */
package com.norvalia.ehome.app.chat.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class ChatSettingsActivity$$ViewBinder<T extends ChatSettingsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ChatSettingsBindings<T> bindings = createBindings(target);
    target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.titleView = (TextView) finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"), R.id.toolbar_title, "field 'titleView'");
    return bindings;
  }

  /**
   * Protected hook so a subclass can supply its own bindings type.
   */
  protected ChatSettingsBindings<T> createBindings(T target) {
    return new ChatSettingsBindings<T>(target);
  }

  protected static class ChatSettingsBindings<T extends ChatSettingsActivity> implements Unbinder {
    private T target;

    protected ChatSettingsBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.toolbar = null;
      target.titleView = null;
    }
  }
}
