/*
 * Butter Knife binder for InterestedPersonActivity. bind finds five required views in the source:
 * the toolbar, title text, tips layout, refresh layout and list. It casts each one to its field's
 * type and assigns it on the target. The returned holder keeps the target only until unbind, which
 * clears those same five fields, so a second unbind throws IllegalStateException. createBinding is
 * the hook a subclass can override to supply its own holder.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.view.RefreshLayout;
import com.norvalia.ehome.app.view.TipsLayout;

public class InterestedPersonActivity$$ViewBinder<T extends InterestedPersonActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingHolder<T> bindingHolder =  createBinding(target);
    
    View view;
    // The description string names the target field and is used in the error raised when the view
    // is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'");
    target.mTipLoading = (TipsLayout) finder.castView(view, R.id.tl_loading, "field 'mTipLoading'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    return bindingHolder;
  }

  protected BindingHolder<T> createBinding(T target) {
    return new BindingHolder<>(target);
  }

  protected static class BindingHolder<T extends InterestedPersonActivity> implements Unbinder {
    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Must null every field that bind assigned, kept in step with the lookups above, so the
     * activity holds no views after unbinding.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.titleView = null;
      target.mTipLoading = null;
      target.mRefreshLayout = null;
      target.mListView = null;
    }
  }
}
