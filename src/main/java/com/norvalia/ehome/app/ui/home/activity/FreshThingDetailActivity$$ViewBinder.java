/*
 * Copies the activity's layout views into its fields and wires four click handlers, then returns
 * an Unbinder that undoes both. bind looks up each required view through the Finder, casts it to
 * the field's type and assigns it on the target. For the four clickable views it also keeps the
 * raw view on the Binding, because three of them have no field on the target. Call bind once and
 * then unbind once; a second unbind throws IllegalStateException.
 */
package com.norvalia.ehome.app.ui.home.activity;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;

public class FreshThingDetailActivity$$ViewBinder<T extends FreshThingDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The Binding is created before any lookup so each clickable view can be recorded in it as
        // soon as it is found.
        Binding<T> binding = createBinding(target);

        // findRequiredView fails if the id is absent from the layout, and castView fails if the
        // view is not of the field's type, so a layout edit that drops or retypes a view breaks
        // bind immediately.
        target.toolbar = finder.castView(
                finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
                R.id.toolbar, "field 'toolbar'"
        );

        target.titleView = finder.castView(
                finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'"),
                R.id.toolbar_title, "field 'titleView'"
        );
        // The fields are package-private on the activity, which lets this class in the same
        // package assign them directly.
        target. frameLayout = finder.castView(
                finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'"),
                R.id.frameLayout, "field 'frameLayout'"
        );
        target.  mRefreshLayout = finder.castView(
                finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'"),
                R.id.swipe_container, "field 'mRefreshLayout'"
        );

        target.mListView = finder.castView(
                finder.findRequiredView(source, R.id.listview, "field 'mListView'"),
                R.id.listview, "field 'mListView'"
        );
        target.tl_loading = finder.castView(
                finder.findRequiredView(source, R.id.tl_loading, "field 'tl_loading'"),
                R.id.tl_loading, "field 'tl_loading'"
        );
        target.tvLikeCount = finder.castView(
                finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'"),
                R.id.tvLikeCount, "field 'tvLikeCount'"
        );
        target.tvCommentCount = finder.castView(
                finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'"),
                R.id.tvCommentCount, "field 'tvCommentCount'"
        );
        target.llOperateBar = finder.castView(
                finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'"),
                R.id.llOperateBar, "field 'llOperateBar'"
        );
        target.rl_bottom = finder.castView(
                finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'"),
                R.id.rl_bottom, "field 'rl_bottom'"
        );
        target.messageInput = finder.castView(
                finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'"),
                R.id.chat_input_et, "field 'messageInput'"
        );


        target.iconParise = finder.castView(
                finder.findRequiredView(source, R.id.iconParise,"field 'iconParise'"),
                R.id.iconParise, "field 'iconParise'"
        );
        // One lookup serves both the mExpressbtn field and its click handler, and the description
        // names both so a failed lookup reports each use.
        View view = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
        target.mExpressbtn = finder.castView(view, R.id.chat_expression_btn, "field 'mExpressbtn'");
        binding.expressionView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls chooceEmoy once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooceEmoy();
            }
        });

        target.toolbar_right = finder.castView(
                finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'"),
                R.id.toolbar_right, "field 'toolbar_right'"
        );


        // llParise is bound only for its click handler and has no field on the target, so the
        // Binding is the only place that keeps it for unbind.
        View view1R = finder.findRequiredView(source, R.id.llParise, "method 'doParise'" );
        binding.praiseView = view1R;
        view1R .setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.doParise();
                }
               });


        View view2R = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
        binding.commentView = view2R;
        view2R  .setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                      public void doClick(View v) {
                                         target.showInputBar();
                                     }
                                 });

        View view3R = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
        binding.sendView = view3R;
        view3R  .setOnClickListener(new DebouncingOnClickListener() {
                                         @Override
                                         public void doClick(View v) {
                                             target.sendComment();
                                         }
                                     });
             // The caller must keep this Unbinder, since it is the only holder of the clickable
             // views needed to detach their listeners.
             return binding;
    }

    /**
     * Creates a new instance of the {@link Binding} class for the target.
     */
    protected Binding<T> createBinding(T target) {
        return new Binding<T>(target);
    }

    /**
     * Provides access to the view binding internals.
     */
    protected static class Binding<T extends FreshThingDetailActivity> implements Unbinder {

        /**
         * Views whose click listeners unbind must detach; they are package-private so bind can
         * fill them after construction.
         */
        View expressionView;

        View praiseView;

        View commentView;

        View sendView;
        /**
         * A null target marks the binding as already cleared.
         */
        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind, which would otherwise call clearFields on a null
            // target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Fields are cleared before target is set to null, because clearFields works through
            // the target reference.
            clearFields(target);
            target = null;
        }

        /**
         * Clear fields and click listeners for the target.
         */
        protected void clearFields(T target) {
            target.toolbar = null;

            target.titleView = null;

            target.frameLayout = null;

            target.mRefreshLayout = null;

            target.mListView = null;


            target.tl_loading = null;

            target.tvLikeCount = null;

            target.tvCommentCount = null;

            target.llOperateBar = null;

            target.rl_bottom = null;

            target.messageInput = null;

            target.iconParise = null;

            // Listeners are detached through the views kept on this Binding and not through the
            // target's fields, because llParise, llComment and chat_send_message have no fields.
            this.expressionView.setOnClickListener(null);

            target.mExpressbtn = null;

            target.toolbar_right = null;

            this.praiseView.setOnClickListener(null);


            this.commentView.setOnClickListener(null);


            this.sendView.setOnClickListener(null);

        }
    }
}
