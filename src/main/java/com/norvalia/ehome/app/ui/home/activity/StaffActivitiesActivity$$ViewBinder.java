/*
 * Connects a StaffActivitiesActivity layout to that activity's fields and sends clicks on the
 * toolbar's right-hand view to its feedback method. bind finds each required view by id through
 * the Finder and casts it to the matching field's type before assigning it. Only the feedback view
 * gets a listener, and the returned unbinder records that view. unbind clears all seven fields,
 * removes that listener, and then drops the target, so calling it twice throws.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

public class StaffActivitiesActivity$$ViewBinder<T extends StaffActivitiesActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder exists before the lookups so it can capture the clickable view as soon as
        // that view is found.
        StaffActivitiesUnbinder<T> cb = createBinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.toolbar_title, "field 'titleView'");

        // One lookup serves both the toolbar_right field and the feedback click, so the
        // description names both for the error on a missing view.
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right' and method 'feedback'");
        target.toolbar_right = finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
        // Stored so clearFields can detach the listener that refers back to target.
        cb.clickView = view;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, which keeps a double tap from opening feedback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.feedback();
            }
        });

        view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinator_layout'");
        target.coordinator_layout = finder.castView(view, R.id.coordinator_layout, "field 'coordinator_layout'");

        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");

        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");

        view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'");
        target.mTlLoading = finder.castView(view, R.id.tl_loading, "field 'mTlLoading'");

        return cb;
    }

    protected StaffActivitiesUnbinder<T> createBinder(T target) {
        return new StaffActivitiesUnbinder<>(target);
    }

    protected static class StaffActivitiesUnbinder<T extends StaffActivitiesActivity> implements Unbinder {
        private T target;

        View clickView;

        protected StaffActivitiesUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran; failing here keeps the fields from being
            // cleared on an object this unbinder no longer owns.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Clearing the reference releases the activity and makes any later unbind call fail.
            target = null;
        }

        protected void clearFields(T target) {
            target.toolbar = null;
            target.titleView = null;
            // The listener is removed before toolbar_right is nulled, using the copy kept in
            // clickView.
            this.clickView.setOnClickListener(null);
            target.toolbar_right = null;
            target.coordinator_layout = null;
            target.mTabLayout = null;
            target.viewpager = null;
            target.mTlLoading = null;
        }
    }
}
