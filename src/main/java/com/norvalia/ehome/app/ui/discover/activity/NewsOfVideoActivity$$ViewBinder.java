/*
 * Binds the views of a NewsOfVideoActivity layout into the activity's fields and connects four
 * click targets to its methods. bind looks up each required view by id in source, casts it and
 * assigns it to the target. For the emoji, praise, comment and send views it also keeps the view
 * in a Bindings object and installs a debouncing click listener that calls chooceEmoy, doParise,
 * showInputBar or sendComment. The returned Bindings undoes all of this in unbind, which may run
 * only once: a second call throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.discover.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class NewsOfVideoActivity$$ViewBinder<T extends NewsOfVideoActivity> implements ViewBinder<T>{

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before any view is looked up, so each click view can be stored in it as its
        // listener is attached; createBindings lets a subclass supply its own Bindings type.
        Bindings<T> unbinder=createBindings(target);

        View view;
        // findRequiredView throws when the id is absent from source, using the given description
        // in the message, so every id bound here must exist in the layout or binding fails on the
        // first missing one.
        view  = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar   = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view  = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView   = finder.castView(view, R.id.toolbar_title, "field 'titleView'");
        view  = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'");
        target.toolbar_right   = finder.castView(view, R.id.toolbar_right, "field 'toolbar_right'");
        view  = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout   = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
        view  = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout   = finder.castView(view, R.id.swipe_container, "field 'mRefreshLayout'");
        view  = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView   = finder.castView(view, R.id.listview, "field 'mListView'");
        view  = finder.findRequiredView(source, R.id.load_progress_bar, "field 'pregressView'");
        target.pregressView   = finder.castView(view, R.id.load_progress_bar, "field 'pregressView'");
        view  = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
        target.tvLikeCount   = finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
        view  = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
        target.tvCommentCount   = finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
        view  = finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'");
        target.llOperateBar   = finder.castView(view, R.id.llOperateBar, "field 'llOperateBar'");
        view  = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.rl_bottom   = finder.castView(view, R.id.rl_bottom, "field 'rl_bottom'");
        view  = finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'");
        target.messageInput   = finder.castView(view, R.id.chat_input_et, "field 'messageInput'");
        view  = finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'");
        target.iconParise   = finder.castView(view, R.id.iconParise, "field 'iconParise'");
        View view1;
        // This view is both a field and a click target, so it is cast into mExpressbtn and also
        // kept in the Bindings, where unbind uses it to detach the listener.
        view1 = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
        target.mExpressbtn   = finder.castView(view1, R.id.chat_expression_btn, "field 'mExpressbtn'");
        unbinder.expressButton = view1;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap reaches chooceEmoy only once.
        view1.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                target.chooceEmoy();
            }
        });
        (unbinder.pariseButton = finder.findRequiredView(source, R.id.llParise, "method 'doParise'")).setOnClickListener(
                new DebouncingOnClickListener(){

                    @Override
                    public void doClick(View v) {
                    target.doParise();
                    }
                }
        );
        (unbinder.commentButton = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'")).setOnClickListener(
                new DebouncingOnClickListener(){

                    @Override
                    public void doClick(View v) {
                    target.showInputBar();
                    }
                }
        );
        (unbinder.sendButton = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'")).setOnClickListener(
                new DebouncingOnClickListener(){

                    @Override
                    public void doClick(View v) {
                    target.sendComment();
                    }
                }
        );

        return unbinder;
    }

    /**
     * Default factory that wraps the target; override it to return a Bindings subclass with extra
     * clearing.
     */
    protected Bindings<T> createBindings(T target) {
        return new Bindings<T>(target);
    }

    /**
     * Unbinder handed back by bind: it holds the activity until unbind runs, plus the four views
     * whose click listeners it must remove.
     */
    protected static class Bindings<T extends NewsOfVideoActivity> implements Unbinder {
        private T activity;
        View expressButton;

        View pariseButton;

        View commentButton;

        View sendButton;

        protected Bindings(T target){
            this.activity=target;
        }
        @Override
        public final void unbind() {
            // activity is set to null after the first unbind, so this guard makes any repeated
            // call fail instead of touching the activity again.
            if(activity == null){
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(activity);
            activity=null;
        }

        /**
         * Nulls every bound field and detaches all four click listeners; each listener closure
         * captures the target, so nulling the fields alone would still leave the views able to
         * call into the activity.
         */
        protected void clearFields(T target) {
            target.toolbar   = null;
            target.titleView   = null;
            target.toolbar_right   = null;
            target.frameLayout   = null;
            target.mRefreshLayout   = null;
            target.mListView   = null;
            target.pregressView   = null;
            target.tvLikeCount   = null;
            target.tvCommentCount   = null;
            target.llOperateBar   = null;
            target.rl_bottom   = null;
            target.messageInput   = null;
            target.iconParise   = null;
            expressButton.setOnClickListener(null);
            target.mExpressbtn   = null;
            pariseButton.setOnClickListener(null);
            commentButton.setOnClickListener(null);
            sendButton.setOnClickListener(null);

        }
    }

}
