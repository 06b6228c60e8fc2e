/*
 * Butter Knife binder for NoScrollGridviewAdapter.ViewHolder. bind finds the required ivClose and
 * tvApply views in the source, casts them into the holder's fields and returns an unbinder that
 * clears them again.
 */
package com.norvalia.ehome.app.ui.discover.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NoScrollGridviewAdapter$ViewHolder$$ViewBinder<T extends NoScrollGridviewAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewBindingUnbinder<T> unbinder = createBinder(target);
        // findRequiredView fails when the layout lacks the id; the description string names the
        // field in that error.
        target.ivClose = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'"), R.id.ivClose, "field 'ivClose'");
        target.tvApply = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'"), R.id.tvApply , "field 'tvApply'");
        return unbinder;
    }

    protected ViewBindingUnbinder<T> createBinder(T target) {
        return new ViewBindingUnbinder<T>(target);
    }

    protected static class ViewBindingUnbinder<T extends NoScrollGridviewAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected ViewBindingUnbinder(T holder) {
            target = holder;
        }

        /**
         * Unbinding works once: it nulls the holder's views and drops the target, so a second call
         * throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            resetFields(target);
            target = null;
        }

        protected void resetFields(T target) {
            target.ivClose = null;
            target.tvApply = null;
        }
    }
}
