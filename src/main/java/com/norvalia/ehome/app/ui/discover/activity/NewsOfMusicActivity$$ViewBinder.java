/*
 * Connects NewsOfMusicActivity to its layout and click handlers. bind looks up each view by id in
 * the source and casts it into the matching field of the target. For four clickable views, bind
 * also installs a debouncing listener that forwards the click to a target method. Those four views
 * are kept in a bindings object made by createBindings, which bind returns as the Unbinder. unbind
 * nulls the view fields that bind set and detaches the four listeners. A second unbind throws,
 * because the first one drops the activity reference.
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

import butterknife.internal.DebouncingOnClickListener;
import com.norvalia.ehome.app.R;
import butterknife.internal.ViewBinder;
import butterknife.internal.Finder;
import com.norvalia.ehome.app.view.RefreshLayout;

/**
 * T is bounded by NewsOfMusicActivity, so a subclass of the activity can be bound by the same code
 * and reach the same package-visible fields.
 */
public class NewsOfMusicActivity$$ViewBinder<T extends NewsOfMusicActivity>
        implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The bindings object is created first so that each clickable view can be stored in it as
        // soon as its listener is installed.
        MusicActivityBindings<T> bindings = createBindings(target);

        // findRequiredView fails when the id is not in the source, and the quoted description
        // names the field in that failure; castView uses the same text if the view has the wrong
        // type.
        View view1 = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view1, R.id.toolbar, "field 'toolbar'");
        View view2 = finder.findRequiredView(source, R.id.toolbar_title, "field 'titleView'");
        target.titleView = finder.castView(view2, R.id.toolbar_title, "field 'titleView'");
        View view3 = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbar_right'");
        target.toolbar_right = finder.castView(view3, R.id.toolbar_right, "field 'toolbar_right'");
        View frameLayout = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
        target.frameLayout = finder.castView(frameLayout, R.id.frameLayout, "field 'frameLayout'");
        View swipe_container = finder.findRequiredView(source, R.id.swipe_container, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(swipe_container, R.id.swipe_container, "field 'mRefreshLayout'");

        View listview = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = finder.castView(listview, R.id.listview, "field 'mListView'");

        View load_progress_bar = finder.findRequiredView(source, R.id.load_progress_bar, "field 'pregressView'");
        target.pregressView = finder.castView(load_progress_bar, R.id.load_progress_bar, "field 'pregressView'");

        View tvLikeCount = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
        target.tvLikeCount = finder.castView(tvLikeCount, R.id.tvLikeCount, "field 'tvLikeCount'");

        View tvCommentCount = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
        target.tvCommentCount = finder.castView(tvCommentCount, R.id.tvCommentCount, "field 'tvCommentCount'");

        View llOperateBar = finder.findRequiredView(source, R.id.llOperateBar, "field 'llOperateBar'");
        target.llOperateBar = finder.castView(llOperateBar, R.id.llOperateBar, "field 'llOperateBar'");

        View rl_bottom = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.rl_bottom = finder.castView(rl_bottom, R.id.rl_bottom, "field 'rl_bottom'");

        View chat_input_et = finder.findRequiredView(source, R.id.chat_input_et, "field 'messageInput'");
        target.messageInput = finder.castView(chat_input_et, R.id.chat_input_et, "field 'messageInput'");

        View iconParise = finder.findRequiredView(source, R.id.iconParise, "field 'iconParise'");
        target.iconParise = finder.castView(iconParise, R.id.iconParise, "field 'iconParise'");

        // One view serves both as the mExpressbtn field and as the click source for chooceEmoy, so
        // its description names both.
        View chat_expression_btn = finder.findRequiredView(source, R.id.chat_expression_btn, "field 'mExpressbtn' and method 'chooceEmoy'");
        target.mExpressbtn = finder.castView(chat_expression_btn, R.id.chat_expression_btn, "field 'mExpressbtn'");
        // Kept so that clearFields can remove this listener later, since the anonymous listener
        // holds a reference to the target.
        bindings.expressionButton = chat_expression_btn;
        // DebouncingOnClickListener drops quick repeated taps, so a double tap runs chooceEmoy
        // only once.
        chat_expression_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooceEmoy();
            }
        });
        // llParise has no field on the target; this reference in the bindings is the only one
        // kept, and clearFields needs it to detach the listener.
        View view = finder.findRequiredView(source, R.id.llParise, "method 'doParise'");
        bindings.praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doParise();
            }
        });
        View view5 = finder.findRequiredView(source, R.id.llComment, "method 'showInputBar'");
        bindings.commentView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showInputBar();
            }
        });
        View view6 = finder.findRequiredView(source, R.id.chat_send_message, "method 'sendComment'");
        bindings.sendView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComment();
            }
        });
        return bindings;
    }


    /**
     * Subclasses can override this hook to return their own bindings type, for example to clear
     * extra fields in clearFields.
     */
    protected MusicActivityBindings<T> createBindings(T target) {
        return new MusicActivityBindings<>(target);
    }

    /**
     * Holds the bound activity until unbind, together with the four views whose click listeners
     * must be removed.
     */
    protected static class MusicActivityBindings<T extends NewsOfMusicActivity>
            implements Unbinder {
        private T activity;

        View expressionButton;

        View praiseView;

        View commentView;

        View sendView;


        protected MusicActivityBindings(T target) {
            activity = target;
        }

        /**
         * Declared final so that the already-cleared check and the reset of activity always run
         * around clearFields.
         */
        @Override
        public final void unbind() {
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(activity);
            activity = null;
        }

        /**
         * Nulls the same view fields that bind assigned and sets the four stored click listeners
         * to null, which breaks the link from those views back to the target.
         */
        protected void clearFields(T target) {
            target.toolbar = null;
            target.titleView = null;
            target.toolbar_right = null;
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
            expressionButton.setOnClickListener(null);
            target.mExpressbtn = null;
            praiseView.setOnClickListener(null);
            commentView.setOnClickListener(null);
            sendView.setOnClickListener(null);

        }
    }
}
