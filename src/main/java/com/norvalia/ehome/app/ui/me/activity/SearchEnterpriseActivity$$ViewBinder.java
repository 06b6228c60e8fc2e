/*
 * Wires SearchEnterpriseActivity's layout views into its fields and routes taps on the toolbar
 * search view to doSearch. bind looks up each required view in source, casts it to the field's
 * type and assigns it. It then returns a holder that unbind uses to null those fields again. The
 * holder keeps the search view itself so its click listener can be removed when the bindings are
 * cleared.
 */
package com.norvalia.ehome.app.ui.me.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;

public class SearchEnterpriseActivity$$ViewBinder<T extends SearchEnterpriseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SearchEnterpriseBindingHolder<T> holder = createHolder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    View view;
    // One lookup serves both the field and the click listener, and the found view is also stored
    // in the holder for unbind.
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'toolbar_search' and method 'doSearch'");
    target.toolbar_search = finder.castView(view, R.id.toolbar_search, "field 'toolbar_search'");
    holder.toolbarSearchView = view;
    // doSearch and the bound fields are package-private on the activity, which this binder can
    // reach because it lives in the same package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSearch();
      }
    });
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.lv_result, "field 'mListView'"), R.id.lv_result, "field 'mListView'");
    target.llNoResult = finder.castView(finder.findRequiredView(source, R.id.llNoResult, "field 'llNoResult'"), R.id.llNoResult, "field 'llNoResult'");
    return holder;
  }

  protected SearchEnterpriseBindingHolder<T> createHolder(T target) {
    return new SearchEnterpriseBindingHolder<T>(target);
  }

  protected static class SearchEnterpriseBindingHolder<T extends SearchEnterpriseActivity> implements Unbinder {
    private T target;

    View toolbarSearchView;

    protected SearchEnterpriseBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;

      // Detaching the listener drops the anonymous listener that references the activity through
      // target.
      toolbarSearchView.setOnClickListener(null);
      target.toolbar_search = null;
      target.etSearch = null;
      target.mListView = null;
      target.llNoResult = null;
    }
  }
}
