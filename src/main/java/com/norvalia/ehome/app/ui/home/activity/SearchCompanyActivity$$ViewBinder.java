/*
 * Attaches the search screen's toolbar, search field, history and result lists, no-result panel
 * and refresh layout to a SearchCompanyActivity, and routes clicks on the search button to its
 * doSearch method. Each view is looked up by id as a required view and cast to its field type. The
 * returned unbinder clears every field, detaches that click listener and can be used only once.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.RefreshLayout;

public class SearchCompanyActivity$$ViewBinder<T extends com.norvalia.ehome.app.ui.home.activity.SearchCompanyActivity>
       implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewUnbinder<T> unbinder = createUnbinder(target);
        target.toolbar = (Toolbar) finder.castView(finder.findRequiredView(source, R.id.toolbar,
                "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        // This view is both a field and a click source, so it is looked up once and used for both.
        View view = finder.findRequiredView(source, R.id.toolbar_search,
                "field 'toolbar_search' and method 'doSearch'");
        target.toolbar_search = (TextView) finder.castView(view, R.id.toolbar_search,
                "field 'toolbar_search'");
        // Kept so clearFields can remove the listener later. The listener captures target, so
        // leaving it on the view would keep the activity reachable after unbind.
        unbinder.clickTarget = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not start two searches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doSearch();
            }
        });
        target.etSearch = (ClearEditText) finder.castView(finder.findRequiredView(source, R.id.etSearch,
                "field 'etSearch'"), R.id.etSearch, "field 'etSearch'");
        target.tvHistory = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvHistory,
                "field 'tvHistory'"), R.id.tvHistory, "field 'tvHistory'");
        target.lv_histoty = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_histoty,
                "field 'lv_histoty'"), R.id.lv_histoty, "field 'lv_histoty'");
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_result,
                "field 'mListView'"), R.id.lv_result, "field 'mListView'");
        target.llNoResult = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llNoResult,
                "field 'llNoResult'"), R.id.llNoResult, "field 'llNoResult'");
        target.llSearchHistory = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llSearchHistory,
                "field 'llSearchHistory'"), R.id.llSearchHistory, "field 'llSearchHistory'");
        target.mRefreshLayout = (RefreshLayout) finder.castView(finder.findRequiredView(source, R.id.swipe_container,
                "field 'mRefreshLayout'"), R.id.swipe_container, "field 'mRefreshLayout'");
        return unbinder;
    }

    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends com.norvalia.ehome.app.ui.home.activity.SearchCompanyActivity>
            implements Unbinder {
        private T target;
        View clickTarget;
        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a repeated call fails instead of
            // dereferencing cleared fields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            // clickTarget is the same view as toolbar_search; its listener is removed here, before
            // that field is nulled.
            clickTarget.setOnClickListener(null);
            target.toolbar_search = null;
            target.etSearch = null;
            target.tvHistory = null;
            target.lv_histoty = null;
            target.mListView = null;
            target.llNoResult = null;
            target.llSearchHistory = null;
            target.mRefreshLayout = null;
        }
    }
}
