/*
 * Connects a MyHtmlWebActivity to its layout. bind looks up each required view by id through the
 * Finder, casts it and stores it in the activity's fields. It also attaches debounced click
 * listeners that call the activity's chooceEmoy, doParise, showInputBar and sendComment. The four
 * clicked views are kept in a ViewBindingHolder, which bind returns as the Unbinder. Calling
 * unbind on that holder nulls the activity's view fields and detaches those listeners, so bind
 * must come before unbind, and each bind allows one unbind.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;

/**
 * Typed on MyHtmlWebActivity so that it can write the activity's package-visible view fields and
 * call its click methods directly.
 */
public class MyHtmlWebActivity$$ViewBinder<T extends MyHtmlWebActivity> implements ViewBinder<T> {

    /**
     * Each lookup passes a description naming the field or method that needs the view, for the
     * Finder's error text. Each found view is then cast to the field's type. The view for
     * R.id.toolbar, for example, becomes target.toolbar as a Toolbar.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created before any lookup so that each clicked view can be recorded in it
        // as soon as it is found.
        ViewBindingHolder<T> viewBindingHolder = createHolder(target);
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = (TextView) finder.castView(view, R.id.toolbar_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = (FrameLayout) finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.load_progress_bar, "field 'pregressView'");
        target.pregressView = (RelativeLayout) finder.castView(view, R.id.load_progress_bar, "field 'pregressView'");
        view = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
        target.tvLikeCount = (TextView) finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
        view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
        target.tvCommentCount = (TextView) finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
        view = finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'");
        target.llOperateBar = (LinearLayout) finder.castView(view, R.id.llOperateBar, "field 'llOperateBar'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.rl_bottom = (LinearLayout) finder.castView(view, R.id.rl_bottom, "field 'rl_bottom'");
        view = finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'");
        target.messageInput = (EditText) finder.castView(view, R.id.chat_input_et, "field 'messageInput'");
        view = finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'");
        target.iconParise = (ImageView) finder.castView(view, R.id.iconParise, "field 'iconParise'");
        view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
        target.mExpressbtn = (ImageButton) finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
        // This view is both a field on the activity and a click target. The holder keeps its own
        // reference so that its listener can still be removed after target.mExpressbtn has been
        // nulled.
        viewBindingHolder.expressionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooceEmoy();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'");
        target.toolbar_right = (TextView) finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
        // llParise is bound only for its click, with no field on the activity. The holder
        // reference is therefore the only one clearViews can use to detach the listener. The same
        // holds for llComment and chat_send_message below.
        view = finder.findRequiredView(source, R.id.llParise, "method 'doParise'");
        viewBindingHolder.praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doParise();
            }
        });
        view = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
        viewBindingHolder.commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showInputBar();
            }
        });
        view = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
        viewBindingHolder.sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendComment();
            }
        });
        return viewBindingHolder;
    }

    /**
     * Protected so that a subclass binder can supply a holder subclass, for example one whose
     * clearViews also clears extra fields.
     */
    protected ViewBindingHolder<T> createHolder(T target) {
        return new ViewBindingHolder<T>( target);
    }

    /**
     * The Unbinder that bind returns. It keeps the target and the four views that carry click
     * listeners until unbind.
     */
    protected static class ViewBindingHolder<T extends MyHtmlWebActivity> implements Unbinder {

        /**
         * Set to null by unbind, which marks the bindings as already cleared.
         */
        private T target;

        View expressionView;

        View praiseView;

        View commentView;

        View sendView;

        protected ViewBindingHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same holder throws here instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        /**
         * Nulls every view field that bind set on the target and removes the click listeners from
         * the four recorded views. This relies on bind having filled all four references.
         */
        protected void clearViews(T target) {
            target.toolbar = null;
            target.titleView = null;
            target.frameLayout = null;
            target.mRefreshLayout = null;
            target.mListView = null;
            target.pregressView = null;
            target.tvLikeCount = null;
            target.tvCommentCount = null;
            target.llOperateBar = null;
            target.rl_bottom = null;
            target.messageInput = null;
            target.iconParise = null;
            expressionView.setOnClickListener(null);
            target.mExpressbtn = null;
            target.toolbar_right = null;
            praiseView.setOnClickListener(null);
            commentView.setOnClickListener(null);
            sendView.setOnClickListener(null);
        }
    }
}
