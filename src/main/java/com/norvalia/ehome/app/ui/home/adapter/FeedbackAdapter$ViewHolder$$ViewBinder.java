/*
 * Connects the four views of one feedback row to the fields of FeedbackAdapter.ViewHolder, and
 * clears them again later. bind looks up each view by resource id inside the source and casts it
 * into the matching holder field. It then returns an Unbinder that holds on to the holder until
 * unbind sets the same four fields back to null.
 */
package com.norvalia.ehome.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class FeedbackAdapter$ViewHolder$$ViewBinder<T extends FeedbackAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder viewFinder, T target, Object source) {

        // The unbinder is created before any lookup but returned only after all four views are
        // bound. If a lookup fails, the exception leaves bind and the caller gets no unbinder.
        ViewUnbinder<T> unbinder = createUnbinder(target);

        View view;

        // The quoted description names the field in the error raised when the id is absent from
        // the source or the view has a different type.
        view = viewFinder.findRequiredView(source, R.id.tvFeedbackContent, "field 'tvFeedbackContent'");
        target.tvFeedbackContent = (TextView) viewFinder.castView(view, R.id.tvFeedbackContent, "field 'tvFeedbackContent'");

        view = viewFinder.findRequiredView(source, R.id.ivFeedbackAvatar, "field 'ivFeedbackAvatar'");
        target.ivFeedbackAvatar = (ImageView) viewFinder.castView(view, R.id.ivFeedbackAvatar, "field 'ivFeedbackAvatar'");

        view = viewFinder.findRequiredView(source, R.id.tvFeedbackName, "field 'tvFeedbackName'");
        target.tvFeedbackName = (TextView) viewFinder.castView(view, R.id.tvFeedbackName, "field 'tvFeedbackName'");

        view = viewFinder.findRequiredView(source, R.id.tvFeedbackDate, "field 'tvFeedbackDate'");
        target.tvFeedbackDate = (TextView) viewFinder.castView(view, R.id.tvFeedbackDate, "field 'tvFeedbackDate'");

        return unbinder;

    }

    /**
     * Protected factory called before any lookup, so a subclass can return a ViewUnbinder that
     * releases more fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }

    protected static class ViewUnbinder<T extends FeedbackAdapter.ViewHolder> implements Unbinder {

        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already released, so a second unbind fails
            // immediately instead of touching a holder it no longer owns.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.tvFeedbackContent = null;
            target.ivFeedbackAvatar = null;
            target.tvFeedbackName = null;
            target.tvFeedbackDate = null;
        }
    }
}
