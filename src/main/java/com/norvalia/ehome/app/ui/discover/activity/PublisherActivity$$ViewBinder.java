/*
 * Connects PublisherActivity's three view fields to the views in its layout and later clears them.
 * bind looks up each view by resource ID through the Finder, casts it to the field's type and
 * stores it on the target. It then returns a Bindings object that holds that target. Calling
 * unbind on that object nulls the same three fields and drops the target, so a second unbind
 * throws.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class PublisherActivity$$ViewBinder<T extends PublisherActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTiploading'");
    target.mTiploading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTiploading'");
    return unbinder;
  }

  /**
   * Kept as a separate factory step so a subclass of this binder can return its own Bindings
   * subclass.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends PublisherActivity> implements Unbinder {
    private T target;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigned, so the two methods change together.
     */
    protected void clearFields(T target) {
      target.mRefreshLayout = null;
      target.mListView = null;
      target.mTiploading = null;
    }
  }
}
