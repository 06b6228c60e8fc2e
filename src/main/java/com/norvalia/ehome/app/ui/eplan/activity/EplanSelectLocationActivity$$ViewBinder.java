/*
 * Attaches the select-location screen's views to the activity's fields and wires the confirm
 * button to its sure method. bind looks up each required view by id through the Finder, casts it
 * into the matching field, and keeps the confirm view in the returned unbinder. unbind later
 * reverses both steps and may run only once.
 */
package com.norvalia.ehome.app.ui.eplan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;

public class EplanSelectLocationActivity$$ViewBinder<T extends EplanSelectLocationActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so the confirm view can be recorded in it as
        // soon as it is found.
        ActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.etLocation, "field 'etLocation'");
        target.etLocation = finder.castView(view, R.id.etLocation, "field 'etLocation'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
        target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
        view = finder.findRequiredView(source, R.id.print_rl, "field 'mPrintRl'");
        target.mPrintRl = finder.castView(view, R.id.print_rl, "field 'mPrintRl'");
        // The description names the method rather than a field, so an error about a missing view
        // points at sure.
        view = finder.findRequiredView(source, R.id.tvSure, "method 'sure'");
        unbinder.sureView = view;
        // The debouncing listener filters rapid repeated clicks, so a quick double tap on confirm
        // does not call sure twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.sure();
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this to supply their own unbinder subtype.
     */
    protected ActivityUnbinder<T> createUnbinder(T target) {
        return new ActivityUnbinder<>(target);
    }

    /**
     * Holds the activity and the confirm view so that both the fields and the click listener can
     * be released.
     */
    protected static class ActivityUnbinder<T extends EplanSelectLocationActivity> implements Unbinder {

        private T target;

        View sureView;

        protected ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks bindings that were already cleared, so a second unbind fails
            // instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Nulling the fields stops the activity from holding destroyed views, and clearing the
         * listener drops the anonymous click handler's reference to the target.
         */
        protected void unbindFields(T target) {
            target.toolbar = null;
            target.titleView = null;
            target.etLocation = null;
            target.mListview = null;
            target.mPrintRl = null;

            sureView.setOnClickListener(null);
        }
    }

}
