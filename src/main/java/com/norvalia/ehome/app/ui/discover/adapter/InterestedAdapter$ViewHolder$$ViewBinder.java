/*
 * Looks up, by id, the four views of an interested-person row and stores them in the matching
 * fields of an InterestedAdapter.ViewHolder, then returns a releaser that can clear them later.
 * The BindingReleaser built by createReleaser holds the target until unbind nulls the same four
 * fields and drops its reference, after which another unbind throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/** 感兴趣的条目 */
public class InterestedAdapter$ViewHolder$$ViewBinder<T extends InterestedAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Lookups run in the order that clearFields later releases the fields; each description
        // names its field.
        BindingReleaser<T> result = createReleaser(target);
        View view;
        view = finder.findRequiredView(source, R.id.ivHeadImg, "field 'ivHeadImg'");
        target.ivHeadImg = (ImageView) finder.castView(view, R.id.ivHeadImg, "field 'ivHeadImg'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvInterestedTime, "field 'tvInterestedTime'");
        target.tvInterestedTime = (TextView) finder.castView(view, R.id.tvInterestedTime, "field 'tvInterestedTime'");
        view = finder.findRequiredView(source, R.id.tvOperate, "field 'tvOperate'");
        target.tvOperate = (TextView) finder.castView(view, R.id.tvOperate, "field 'tvOperate'");
        return result;
    }

    /**
     * A subclass may return its own releaser here to clear further fields.
     */
    protected BindingReleaser<T> createReleaser(T target) {
        return new BindingReleaser<>(target);
    }

    protected static class BindingReleaser<T extends InterestedAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected BindingReleaser(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            // Dropping the target is what makes a repeated unbind fail at the null check above.
            this.target = null;
        }

        protected void clearFields(T target) {
            target.ivHeadImg = null;
            target.tvName = null;
            target.tvInterestedTime = null;
            target.tvOperate = null;
        }
    }
}
