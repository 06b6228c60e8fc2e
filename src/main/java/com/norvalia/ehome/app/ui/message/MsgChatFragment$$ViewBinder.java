/*
 * Binds MsgChatFragment's loading tips layout and list view from the source view into the target's
 * fields, and returns an Unbinder that sets those two fields back to null.
 */
package com.norvalia.ehome.app.ui.message;

import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.TipsLayout;

public class MsgChatFragment$$ViewBinder<T extends MsgChatFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder only keeps the target. It is created first so it can be returned once both
        // required views have been found and cast.
        ChatFragmentBinding<T> binding = createHolder(target);

        target.mTlLoading = (TipsLayout) finder.castView(finder.findRequiredView(source, R.id.tl_loading, "field 'mTlLoading'"), R.id.tl_loading, "field 'mTlLoading'");
        target.mListView = (ListView) finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field 'mListView'");
        return binding;
    }

    protected ChatFragmentBinding<T> createHolder(T target) {
        return new ChatFragmentBinding<>(target);
    }

    protected static class ChatFragmentBinding<T extends MsgChatFragment> implements Unbinder {
        private T target;

        protected ChatFragmentBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first one already set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * This is protected so a subclass binder can clear more fields. It runs only while target
         * is still set.
         */
        protected void unbindViews(T target) {
            target.mTlLoading = null;
            target.mListView = null;
        }
    }
}
