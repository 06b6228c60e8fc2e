/*
 * Looks up each view of the marriage detail screen in the given source, casts it, and stores it in
 * the matching field of the target activity. It also attaches click listeners on the send and
 * expression buttons that call postComment and showEmojiFaces. bind returns a Binding that keeps
 * the target and those two clicked views. A later unbind nulls the fields and removes the
 * listeners, so it must come after bind and only once.
 */
package com.norvalia.ehome.app.ui.marriage.activity;

import android.view.View;

import butterknife.Unbinder;

import com.norvalia.ehome.app.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MarriageDetailActivity$$ViewBinder<T extends MarriageDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        // The binding is created first so each clicked view can be stored in it as soon as it is
        // found; unbindFields later needs those references to remove the listeners.
        Binding<T> binding = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.toolbar_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tl_loading, "field 'mTipLoading'");
        target.mTipLoading = finder.castView(view, R.id.tl_loading, "field 'mTipLoading'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'inputBar'");
        target.inputBar = finder.castView(view, R.id.rl_bottom, "field 'inputBar'");
        view = finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
        target.etInput = finder.castView(view, R.id.etInput, "field 'etInput'");
        // The description names both the field and the click method, because this one view backs
        // the btnSend field and the postComment handler; findRequiredView uses it in the error it
        // throws when the id is absent.
        view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'postComment'");
        target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
        binding.sendView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not post the
        // same comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View doClickAction) {

                target.postComment();
            }
        });
        view = finder.findRequiredView(source, R.id.vp_emojis, "field 'vp_emojis'");
        target.vp_emojis = finder.castView(view, R.id.vp_emojis, "field 'vp_emojis'");
        view = finder.findRequiredView(source, R.id.chat_ll_facechoose, "field 'emojis_layout'");
        target.emojis_layout = finder.castView(view, R.id.chat_ll_facechoose, "field 'emojis_layout'");
        // This view has no field in the activity; it is kept only in binding.expressionView so its
        // listener can be cleared on unbind.
        view = finder.findRequiredView(source, R.id.ibExpression, "method 'showEmojiFaces'");
        binding.expressionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View doClickAction) {

                target.showEmojiFaces();
            }
        });
        return binding;
    }

    protected Binding<T> createBinding(T target) {

        return new Binding<T>(target);
    }

    protected static class Binding<T extends MarriageDetailActivity> implements Unbinder {

        private T target;

        View sendView;

        View expressionView;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {

            // A null target means unbind already ran; calling it a second time throws rather than
            // clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {

            target.toolbar = null;
            target.tvTitle = null;
            target.mRefreshLayout = null;
            target.mListView = null;
            target.mTipLoading = null;
            target.inputBar = null;
            target.etInput = null;

            // Clearing the listener releases the anonymous listener's captured reference to the
            // target activity.
            sendView.setOnClickListener(null);

            target.btnSend = null;
            target.vp_emojis = null;
            target.emojis_layout = null;

            expressionView.setOnClickListener(null);
        }
    }
}
