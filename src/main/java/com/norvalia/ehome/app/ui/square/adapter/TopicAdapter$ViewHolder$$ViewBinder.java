/*
 * Binds the background image, title and subtitle views of a topic row holder and returns an
 * Unbinder that sets them back to null. Each lookup in bind requires the view to exist under
 * source and to have the field's type. The Unbinder2 keeps the holder until its single allowed
 * unbind.
 */
package com.norvalia.ehome.app.ui.square.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class TopicAdapter$ViewHolder$$ViewBinder<T extends TopicAdapter.ViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before the fields are assigned. createUnbinder is protected so a subclass can
        // swap in its own Unbinder2.
        Unbinder2<T> unbinder = createUnbinder(target);
        target.ivTopicBgImg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.ivTopicBgImg, "field 'ivTopicBgImg'"), R.id.ivTopicBgImg, "field 'ivTopicBgImg'");
        target.tvTopicTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTopicTitle, "field 'tvTopicTitle'"), R.id.tvTopicTitle, "field 'tvTopicTitle'");
        target.tvTopicSubTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTopicSubTitle, "field 'tvTopicSubTitle'"), R.id.tvTopicSubTitle, "field 'tvTopicSubTitle'");
        return unbinder;
    }

    protected Unbinder2<T> createUnbinder(T target) {
        return new Unbinder2<T>(target);
    }

    protected static class Unbinder2<T extends TopicAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected Unbinder2(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws
            // IllegalStateException.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);
            target = null;
        }

        /**
         * Clears the same three fields that bind sets.
         */
        protected void clearFields(T target) {
            target.ivTopicBgImg = null;
            target.tvTopicTitle = null;
            target.tvTopicSubTitle = null;
        }
    }
}
