/*
 * Binds SearchUnionActivity's five view fields and its search click handler to views found by id
 * in the given source, and returns an unbinder that undoes this later. bind asks the Finder for
 * each required view, and the Finder's error text names the quoted field or method if a view is
 * missing. It then casts each view into the matching field on the target. The search button's view
 * is kept on the unbinder so its listener can be removed at unbind time.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class SearchUnionActivity$$ViewBinder<T extends SearchUnionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the search view can be stored on it during
    // binding; createUnbinder lets a subclass supply another one.
    SearchUnionUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_result, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.llNoResult, "field 'llNoResult'");
    target.llNoResult = finder.castView(view, R.id.llNoResult, "field 'llNoResult'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_search, "method 'doSearch'");
    unbinder.searchView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks, so a double tap
    // does not start doSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.doSearch();
      }
    });
    return unbinder;
  }

  protected SearchUnionUnbinder<T> createUnbinder(T target) {
    return new SearchUnionUnbinder<>(target);
  }

  protected static class SearchUnionUnbinder<T extends SearchUnionActivity> implements Unbinder {
    private T target;

    View searchView;

    protected SearchUnionUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call fails here, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.toolbar = null;
      target.etSearch = null;
      target.mListView = null;
      target.llNoResult = null;
      target.mRefreshLayout = null;

      // Removing the listener set in bind drops the view's reference back to the activity through
      // the anonymous listener.
      searchView.setOnClickListener(null);
    }
  }
}
