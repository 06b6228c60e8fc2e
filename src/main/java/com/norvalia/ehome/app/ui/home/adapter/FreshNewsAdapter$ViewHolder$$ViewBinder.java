/*
 * Connects the five views of one news row (picture, title, subtitle and the read and comment count
 * labels) to FreshNewsAdapter.ViewHolder, and clears them again on unbind. bind resolves each id
 * inside the source with findRequiredView and casts it to the field's type. It then hands back an
 * Unbinder that keeps the holder until unbind sets the same five fields to null.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class FreshNewsAdapter$ViewHolder$$ViewBinder<T extends FreshNewsAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder viewFinder, final T target, Object source) {

        // Created first and returned last, so the caller receives it only after all five views are
        // bound.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // The quoted description names the field in the error raised when the id is absent or the
        // view has another type.
        view = viewFinder.findRequiredView(source, R.id.ivHomeFreshNews, "field 'ivHomeFreshNews'");
        target.ivHomeFreshNews = (ImageView) viewFinder.castView(view, R.id.ivHomeFreshNews, "field 'ivHomeFreshNews'");

        view = viewFinder.findRequiredView(source, R.id.tvFreshTitle, "field 'tvFreshTitle'");
        target.tvFreshTitle = (TextView) viewFinder.castView(view, R.id.tvFreshTitle, "field 'tvFreshTitle'");

        view = viewFinder.findRequiredView(source, R.id.tvFreshSubTitle, "field 'tvFreshSubTitle'");
        target.tvFreshSubTitle = (TextView) viewFinder.castView(view, R.id.tvFreshSubTitle, "field 'tvFreshSubTitle'");

        view = viewFinder.findRequiredView(source, R.id.tvFreshViews, "field 'tvFreshViews'");
        target.tvFreshViews = (TextView) viewFinder.castView(view, R.id.tvFreshViews, "field 'tvFreshViews'");

        view = viewFinder.findRequiredView(source, R.id.tvFreshComments, "field 'tvFreshComments'");
        target.tvFreshComments = (TextView) viewFinder.castView(view, R.id.tvFreshComments, "field 'tvFreshComments'");

        return unbinder;
    }

    /**
     * Overridable factory for the unbinder, called before any view lookup.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends FreshNewsAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first release target is null, so unbinding twice throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.ivHomeFreshNews = null;
            target.tvFreshTitle = null;
            target.tvFreshSubTitle = null;
            target.tvFreshViews = null;
            target.tvFreshComments = null;
        }
    }
}
