/*
 * Wires the views of a SelectStationActivity layout into that activity's fields, routes clicks on
 * the search button to doSearch, and can later undo both. bind looks up each required view by id
 * through the Finder, casts it to the field's type and assigns it. It returns an unbinder that
 * holds the target and the clicked view. Calling unbind on that unbinder nulls every field and
 * detaches the listener. unbind may run once per binding; a second call throws.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.ClearEditText;
import com.norvalia.ehome.app.view.SideBar;

public class SelectStationActivity$$ViewBinder<T extends SelectStationActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so it can record the click view while binding
        // proceeds.
        SelectStationUnbinder<T> cb = createBinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

        // The description names both the field and the method, so a missing view reports every
        // binding that depends on it.
        view = finder.findRequiredView(source, R.id.toolbar_search, "field 'toolbar_search' and method 'doSearch'");
        target.toolbar_search = finder.castView(view, R.id.toolbar_search, "field 'toolbar_search'");
        // Kept so clearFields can remove this listener later; the anonymous listener holds a
        // reference to target.
        cb.clickView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has
        // been handled, so one tap starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.doSearch();
            }
        });

        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");

        view = finder.findRequiredView(source, R.id.lv_station, "field 'lv_station'");
        target.lv_station = finder.castView(view, R.id.lv_station, "field 'lv_station'");

        view = finder.findRequiredView(source, R.id.sidrbar, "field 'sideBar'");
        target.sideBar = finder.castView(view, R.id.sidrbar, "field 'sideBar'");

        view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
        target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");

        return cb;
    }

    protected SelectStationUnbinder<T> createBinder(T target) {
        return new SelectStationUnbinder<>(target);
    }

    protected static class SelectStationUnbinder<T extends SelectStationActivity> implements Unbinder {
        private T target;

        View clickView;

        protected SelectStationUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already nulled and fails here instead of clearing
            // fields on a stale object.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Nulling the reference marks the binding as cleared and stops this unbinder from
            // keeping the activity alive.
            target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            // clickView was set during bind, so the listener is detached before the field that
            // points to the same view is cleared.
            this.clickView.setOnClickListener(null);
            target.toolbar_search = null;
            target.etSearch = null;
            target.lv_station = null;
            target.sideBar = null;
            target.dialog = null;
        }
    }
}
