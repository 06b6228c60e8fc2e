/*
 * Binds the four views of a comment row holder by resource id and returns an Unbinder that nulls
 * them again. bind looks each view up under source with findRequiredView, which reports a missing
 * view with the field name in its message, casts it, and stores it in the holder field. The
 * returned Unbinder2 keeps the holder until unbind clears the same four fields. A second unbind
 * throws.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class CircleCommentAdapter$ViewHolder$$ViewBinder<T extends CircleCommentAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made before any field is set. createUnbinder is protected so a subclass
        // can return its own Unbinder2 that clears extra fields.
        Unbinder2<T> unbinder = createUnbinder(target);
        target.ivCommentHead = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivCommentHead, "field 'ivCommentHead'"), R.id.ivCommentHead, "field 'ivCommentHead'");
        target.tvCommentName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentName, "field 'tvCommentName'"), R.id.tvCommentName, "field 'tvCommentName'");
        target.tvCommentTime = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentTime, "field 'tvCommentTime'"), R.id.tvCommentTime, "field 'tvCommentTime'");
        target.tvCommentContent = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommentContent, "field 'tvCommentContent'"), R.id.tvCommentContent, "field 'tvCommentContent'");
        return unbinder;
    }

    protected Unbinder2<T> createUnbinder(T target) {
        return new Unbinder2<T>(target);
    }

    protected static class Unbinder2<T extends CircleCommentAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected Unbinder2(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks a finished unbind, so a repeated call fails loudly instead of
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // clearFields runs before target is dropped because it needs the holder reference.
            clearFields(target);
            target = null;
        }

        /**
         * Must null exactly the fields bind assigns, so the holder keeps no views after unbind.
         */
        protected void clearFields(T target) {
            target.ivCommentHead = null;
            target.tvCommentName = null;
            target.tvCommentTime = null;
            target.tvCommentContent = null;
        }
    }
}
