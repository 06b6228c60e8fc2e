/*
 * Looks up, by id, each view an activity list row needs and stores it in the matching field of an
 * ActiveAdapter.ViewHolder, then hands back an object that can later clear those fields. bind
 * fills seven fields through the finder and returns a BindingReleaser made by createReleaser. That
 * releaser keeps the target until unbind nulls the same seven fields and forgets the target, so
 * each releaser can be unbound once.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

/** 活动列表条目 */
public class ActiveAdapter$ViewHolder$$ViewBinder<T extends ActiveAdapter.ViewHolder> implements ViewBinder<T> {
    /**
     * Each field is found with findRequiredView and then cast with castView, in the same order
     * that clearFields releases them. The description string names the field in the finder's
     * reports. The releaser it returns is built before any lookup.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        BindingReleaser<T> result = createReleaser(target);
        View view;
        view = finder.findRequiredView(source, R.id.llItem, "field 'llItem'");
        target.llItem = (LinearLayout) finder.castView(view, R.id.llItem, "field 'llItem'");
        view = finder.findRequiredView(source, R.id.ivActiveBg, "field 'ivActiveBg'");
        target.ivActiveBg = (ImageView) finder.castView(view, R.id.ivActiveBg, "field 'ivActiveBg'");
        view = finder.findRequiredView(source, R.id.ivOffical, "field 'ivOffical'");
        target.ivOffical = (ImageView) finder.castView(view, R.id.ivOffical, "field 'ivOffical'");
        view = finder.findRequiredView(source, R.id.ivCollected, "field 'ivCollected'");
        target.ivCollected = (ImageView) finder.castView(view, R.id.ivCollected, "field 'ivCollected'");
        view = finder.findRequiredView(source, R.id.tvActiveTitle, "field 'tvActiveTitle'");
        target.tvActiveTitle = (TextView) finder.castView(view, R.id.tvActiveTitle, "field 'tvActiveTitle'");
        view = finder.findRequiredView(source, R.id.tvActiveAddress, "field 'tvActiveAddress'");
        target.tvActiveAddress = (TextView) finder.castView(view, R.id.tvActiveAddress, "field 'tvActiveAddress'");
        view = finder.findRequiredView(source, R.id.tvHoldTime, "field 'tvHoldTime'");
        target.tvHoldTime = (TextView) finder.castView(view, R.id.tvHoldTime, "field 'tvHoldTime'");
        return result;
    }

    /**
     * Subclasses can override this to return a BindingReleaser that clears extra fields.
     */
    protected BindingReleaser<T> createReleaser(T target) {
        return new BindingReleaser<>(target);
    }

    protected static class BindingReleaser<T extends ActiveAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected BindingReleaser(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same releaser fails here instead of clearing an already
            // released holder.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            clearFields(target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.llItem = null;
            target.ivActiveBg = null;
            target.ivOffical = null;
            target.ivCollected = null;
            target.tvActiveTitle = null;
            target.tvActiveAddress = null;
            target.tvHoldTime = null;
        }
    }
}
