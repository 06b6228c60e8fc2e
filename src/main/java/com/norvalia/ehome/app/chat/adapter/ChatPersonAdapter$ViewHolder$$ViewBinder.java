/*
 * Binds the seven row views that ChatPersonAdapter.ViewHolder needs and returns an Unbinder that
 * later clears them. bind looks up each view by its id in the source view and casts it to the
 * field's type, then assigns the field on the holder. The Unbinder keeps the holder until unbind,
 * which nulls the same seven fields and can run only once.
 */
package com.norvalia.ehome.app.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * T is limited to ChatPersonAdapter.ViewHolder so that bind and clearFields can reach its
 * package-private view fields directly.
 */
public class ChatPersonAdapter$ViewHolder$$ViewBinder<T extends ChatPersonAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and it holds only the target, so it never depends
    // on which views were found.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error that Finder reports when the id is
    // missing from the layout or the view has the wrong type, so bind stops at the first such
    // field.
    view = finder.findRequiredView(source, R.id.itemsIcon, "field 'itemsIcon'");
    target.itemsIcon = (ImageView) finder.castView(view, R.id.itemsIcon, "field 'itemsIcon'");
    view = finder.findRequiredView(source, R.id.itemsTitle, "field 'itemsTitle'");
    target.itemsTitle = (TextView) finder.castView(view, R.id.itemsTitle, "field 'itemsTitle'");
    view = finder.findRequiredView(source, R.id.itemsText, "field 'itemsText'");
    target.itemsText = (TextView) finder.castView(view, R.id.itemsText, "field 'itemsText'");
    view = finder.findRequiredView(source, R.id.itemsTime, "field 'itemsTime'");
    target.itemsTime = (TextView) finder.castView(view, R.id.itemsTime, "field 'itemsTime'");
    view = finder.findRequiredView(source, R.id.tvUnreadCount, "field 'tvUnreadCount'");
    target.tvUnreadCount = (TextView) finder.castView(view, R.id.tvUnreadCount, "field 'tvUnreadCount'");
    view = finder.findRequiredView(source, R.id.item_left, "field 'item_left'");
    target.item_left = (RelativeLayout) finder.castView(view, R.id.item_left, "field 'item_left'");
    view = finder.findRequiredView(source, R.id.item_right, "field 'item_right'");
    target.item_right = (RelativeLayout) finder.castView(view, R.id.item_right, "field 'item_right'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own UnbinderImpl, for example one whose clearFields
   * nulls extra fields.
   */
  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<T>(target);
  }

  protected static class UnbinderImpl<T extends ChatPersonAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Each field that bind assigns is set to null here, so a holder that outlives its row keeps no
     * views alive through these fields.
     */
    protected void clearFields(T target) {
      target.itemsIcon = null;
      target.itemsTitle = null;
      target.itemsText = null;
      target.itemsTime = null;
      target.tvUnreadCount = null;
      target.item_left = null;
      target.item_right = null;
    }
  }
}
