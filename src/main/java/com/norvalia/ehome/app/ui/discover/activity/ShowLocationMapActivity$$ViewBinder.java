/*
 * Binds five views of a ShowLocationMapActivity layout to that activity's fields by resource id,
 * and returns an Unbinder that later clears them. bind looks up each view with findRequiredView,
 * which fails with the quoted field description if the id is absent, then casts the view to the
 * field's type. unbind nulls the same five fields and may run only once.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class ShowLocationMapActivity$$ViewBinder<T extends ShowLocationMapActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        UnbinderImpl<T> unbinder = createUnbinder(target);
        target.toolbar = (Toolbar) finder.castView(
            finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.toolbarTitle = (TextView) finder.castView(
            finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.bmapView = (MapView) finder.castView(
            finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'"), R.id.bmapView, "field 'bmapView'");
        target.tvActiveAddress = (TextView) finder.castView(
            finder.findRequiredView(source, R.id.tvActiveAddress, "field 'tvActiveAddress'"), R.id.tvActiveAddress, "field 'tvActiveAddress'");
        target.tvNavigation = (TextView) finder.castView(
            finder.findRequiredView(source, R.id.tvNavigation, "field 'tvNavigation'"), R.id.tvNavigation, "field 'tvNavigation'");
        return unbinder;
    }

    /**
     * Protected hook, so a subclass binder can supply its own UnbinderImpl whose unbindFields
     * clears extra fields.
     */
    protected UnbinderImpl<T> createUnbinder(T target) {
        return new UnbinderImpl<>(target);
    }

    protected static class UnbinderImpl<T extends ShowLocationMapActivity> implements Unbinder {
        private T target;

        protected UnbinderImpl(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target doubles as the bound flag: it is nulled after the first unbind, so a second
            // call throws instead of touching a released activity.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.toolbar = null;
            target.toolbarTitle = null;
            target.bmapView = null;
            target.tvActiveAddress = null;
            target.tvNavigation = null;
        }
    }
}
